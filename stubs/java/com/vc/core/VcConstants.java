// Stand-in for the VV audio/video SDK's constants (the SDK is not served).
package com.vc.core;

public class VcConstants {

    /** The media server's address; the call screen sets it from the stored rtc setting. */
    public static String SERVER_IP = "127.0.0.1";
}
