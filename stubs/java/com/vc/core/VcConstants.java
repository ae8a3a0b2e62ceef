/*
 * Stand-in for the VV audio/video SDK's constants (README "Stand-ins"): only the member the code uses.
 */
package com.vc.core;

public class VcConstants {
    /** The RTC server's host; empty until a setting (the cssvoice key, a login's rtcIpAndPort) gives one. */
    public static String SERVER_IP = "";
}
