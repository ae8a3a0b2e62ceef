// Stand-in for the VV audio/video SDK's login listener (the SDK is not served).
package net.renvovan.rainbowav.sdk.iface;

public interface ILoginEventListener {

    void onLoginSucc(long account, byte[] data);

    void onLoginFail(long account, byte[] data);
}
