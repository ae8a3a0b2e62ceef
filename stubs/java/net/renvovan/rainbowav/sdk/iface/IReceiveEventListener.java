// Stand-in for the VV audio/video SDK's call-event listener (the SDK is not served).
package net.renvovan.rainbowav.sdk.iface;

public interface IReceiveEventListener {

    void onReceiveEvent(int eventId, long fromAccount, byte[] data);
}
