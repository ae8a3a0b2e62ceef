// Stand-in for MobileIMSDK's login and link events (the library is not served; README "Stand-ins").
// ClientCoreSDK calls it on the main thread.
package net.openmob.mobileimsdk.android.event;

public interface ChatBaseEvent {

    /** The server's answer to a login: 0 = logged in, else its error code (200004: logged in elsewhere). */
    void onLoginMessage(int dwErrorCode);

    /** The link to the server was lost after a login (the keep-alive went unanswered). */
    void onLinkCloseMessage(int dwErrorCode);
}
