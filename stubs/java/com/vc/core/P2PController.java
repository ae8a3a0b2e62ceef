// Stand-in for the VV audio/video SDK's P2P controller: no audio and no P2P media link are rebuilt.
// It logs the account in to the media server and carries the call's actions to the peer through it,
// as the SDK does: the server is the chat server stand-in at the address that the app gives the SDK
// (VcConstants.SERVER_IP, and the port of the stored cssvoice address), over UDP (wire format:
// stubs/server/java/chatserver/ImServer.java, "VV"). What the peer does arrives as the SDK's events,
// reported on the main thread: its requestAction as 2 (it takes the call), its receiveAction as 8
// (the call starts), its closeAction as 18 (the call ended); -2 when the peer is not on the server.
package com.vc.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util2.PreferenceHelper;
import app.wowchat.WowChatSdk;

import net.renvovan.rainbowav.sdk.iface.ILoginEventListener;
import net.renvovan.rainbowav.sdk.iface.IReceiveEventListener;

public class P2PController {
    /** Packet types (ImServer): login, its answer, an action for a peer, logout. */
    private static final int VV_LOGIN = 70, VV_LOGIN_RESPONSE = 71, VV_EVENT = 72, VV_LOGOUT = 73;
    /** Events: the peer takes the call, the call starts, the call ended. */
    private static final int EVENT_PEER_REQUEST = 2, EVENT_PEER_RECEIVE = 8, EVENT_PEER_CLOSE = 18;

    private static P2PController instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<IReceiveEventListener> requestEventListeners = new CopyOnWriteArrayList<>();
    /** The network work of the SDK, off the caller's thread. */
    private final ExecutorService network = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "vv-sender");
        t.setDaemon(true);
        return t;
    });
    private volatile ILoginEventListener loginEventListener;
    private volatile long loggedInAccount;
    private DatagramSocket socket;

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

    /** Sends the login; 0 means sent. The login listener set by then hears the server's answer. */
    public int userLogin(long account, String key) {
        loggedInAccount = account;
        send(VV_LOGIN, account, 0, key);
        return 0;
    }

    public void userLogOut(long account) {
        loggedInAccount = 0;
        send(VV_LOGOUT, account, 0, null);
    }

    /** Asks the peer for the call (the peer hears event 2). */
    public void requestAction(long myAccount, long remoteAccount, int apn, int chatType) {
        send(VV_EVENT, myAccount, remoteAccount, String.valueOf(EVENT_PEER_REQUEST));
    }

    /** Takes the peer's call (the peer hears event 8); 0 when an account is logged in. */
    public int receiveAction(long myAccount, long remoteAccount, int apn, int chatType, int flag) {
        if (loggedInAccount == 0) return -1;
        send(VV_EVENT, myAccount, remoteAccount, String.valueOf(EVENT_PEER_RECEIVE));
        return 0;
    }

    /** Ends the call with the peer (the peer hears event 18). */
    public void closeAction(long myAccount, long remoteAccount, int chatType) {
        send(VV_EVENT, myAccount, remoteAccount, String.valueOf(EVENT_PEER_CLOSE));
    }

    private void send(int type, long from, long to, String data) {
        network.execute(() -> {
            try {
                JsonObject p = new JsonObject();
                p.addProperty("type", type);
                p.addProperty("from", String.valueOf(from));
                p.addProperty("to", String.valueOf(to));
                p.addProperty("dataContent", data);
                byte[] b = p.toString().getBytes(StandardCharsets.UTF_8);
                socket().send(new DatagramPacket(b, b.length, server()));
            } catch (Exception e) {
                // Not sent: no server address, or no network.
                if (type == VV_LOGIN) onLogin(from, false);
            }
        });
    }

    /** The media server: the host that the app sets, at the port of the address that the SDK stores. */
    private InetSocketAddress server() {
        String stored = PreferenceHelper.getRtcIpAndPort(WowChatSdk.getAppContext());
        return new InetSocketAddress(VcConstants.SERVER_IP, Integer.parseInt(stored.substring(stored.indexOf(':') + 1)));
    }

    private synchronized DatagramSocket socket() throws IOException {
        if (socket == null) {
            socket = new DatagramSocket();
            Thread receiver = new Thread(this::receive, "vv-receiver");
            receiver.setDaemon(true);
            receiver.start();
        }
        return socket;
    }

    private void receive() {
        byte[] buf = new byte[4096];
        while (true) {
            try {
                DatagramPacket dp = new DatagramPacket(buf, buf.length);
                socket.receive(dp);
                JsonObject p = JsonParser.parseString(new String(dp.getData(), 0, dp.getLength(), StandardCharsets.UTF_8)).getAsJsonObject();
                long from = Long.parseLong(p.get("from").getAsString());
                if (p.get("type").getAsInt() == VV_LOGIN_RESPONSE)
                    onLogin(Long.parseLong(p.get("to").getAsString()), "0".equals(p.get("dataContent").getAsString()));
                else if (p.get("type").getAsInt() == VV_EVENT)
                    report(Integer.parseInt(p.get("dataContent").getAsString()), from);
            } catch (Exception e) {
                // A packet that is not the server's is dropped.
            }
        }
    }

    private void onLogin(long account, boolean ok) {
        mainHandler.post(() -> {
            ILoginEventListener listener = loginEventListener;
            if (listener == null || loggedInAccount != account) return;
            if (ok) listener.onLoginSucc(account, new byte[0]);
            else listener.onLoginFail(account, new byte[0]);
        });
    }

    private void report(int eventId, long fromAccount) {
        mainHandler.post(() -> {
            for (IReceiveEventListener listener : requestEventListeners)
                listener.onReceiveEvent(eventId, fromAccount, new byte[0]);
        });
    }
}
