// Stand-in for the VV audio/video SDK's P2P controller: the media server and the P2P link to the
// peer are not rebuilt (the call's signalling goes over IM). It keeps the login and the listeners,
// accepts each call as the server would on success, and reports the events that follow it on the
// main thread, as the SDK reports its server's answers.
package com.vc.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.renvovan.rainbowav.sdk.iface.ILoginEventListener;
import net.renvovan.rainbowav.sdk.iface.IReceiveEventListener;

public class P2PController {

    /** Event: the peer accepted the request and the call starts. */
    private static final int EVENT_REQUEST_ACCEPTED = 8;
    /** Event: the P2P link to the peer failed. */
    private static final int EVENT_LINK_FAILED = -2;

    private static P2PController instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<IReceiveEventListener> requestEventListeners = new CopyOnWriteArrayList<>();
    private volatile ILoginEventListener loginEventListener;
    private volatile long loggedInAccount;

    public static synchronized P2PController getInstance() {
        if (instance == null)
            instance = new P2PController();
        return instance;
    }

    public void initNet(Context context) {
    }

    /** Drops the listeners and every event not yet reported. */
    public void uinit() {
        requestEventListeners.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void setLoginEventListener(ILoginEventListener listener) {
        loginEventListener = listener;
    }

    public void registryRequestEventListener(IReceiveEventListener listener) {
        if (listener != null && !requestEventListeners.contains(listener))
            requestEventListeners.add(listener);
    }

    public void unRegistryRequestEventListener(IReceiveEventListener listener) {
        requestEventListeners.remove(listener);
    }

    /** Sends the login; 0 means sent. The login listener set by then hears the success. */
    public int userLogin(final long account, String key) {
        loggedInAccount = account;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ILoginEventListener listener = loginEventListener;
                if (listener != null && loggedInAccount == account)
                    listener.onLoginSucc(account, new byte[0]);
            }
        });
        return 0;
    }

    public void userLogOut(long account) {
        loggedInAccount = 0;
    }

    /** Asks the peer for the call; the request listeners hear that it was accepted, or that the
     *  link failed when no account is logged in. */
    public void requestAction(long myAccount, long remoteAccount, int apn, int chatType) {
        report(loggedInAccount != 0 ? EVENT_REQUEST_ACCEPTED : EVENT_LINK_FAILED, remoteAccount);
    }

    /** Takes the peer's call; 0 when an account is logged in. */
    public int receiveAction(long myAccount, long remoteAccount, int apn, int chatType, int flag) {
        return loggedInAccount != 0 ? 0 : -1;
    }

    /** Ends the call with the peer; nothing is reported on this side. */
    public void closeAction(long myAccount, long remoteAccount, int chatType) {
    }

    private void report(final int eventId, final long fromAccount) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IReceiveEventListener listener : requestEventListeners)
                    listener.onReceiveEvent(eventId, fromAccount, new byte[0]);
            }
        });
    }
}
