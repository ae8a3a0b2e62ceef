// Stand-in for the VV audio/video SDK's account holder (the SDK is not served).
package net.renvovan.rainbowav.sdk;

public class AccountManager {

    /** The account logged in to the media server, 0 when none. */
    public static long myAccount = 0;
}
