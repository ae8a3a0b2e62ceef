// Stand-in for MobileIMSDK's data events (the library is not served; README "Stand-ins").
// ClientCoreSDK calls it on the main thread.
package net.openmob.mobileimsdk.android.event;

public interface ChatTransDataEvent {

    /** A data packet from userid (the server is "0"), once per fingerprint. */
    void onTransBuffer(String fingerPrintOfProtocal, String userid, String dataContent, int typeu);

    /** An error packet of the server (301: not logged in). */
    void onErrorResponse(int errorCode, String errorMsg);
}
