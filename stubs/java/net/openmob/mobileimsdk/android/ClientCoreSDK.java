// Stand-in for MobileIMSDK's client core (the library is not served; README "Stand-ins"), written
// from the app's calls: a small UDP client of the chat server (wire format at the top of
// stubs/server/java/chatserver/ImServer.java). It holds the server address, the socket and its
// receiving thread, the login with its keep-alive, the connect status and its observer (this app's
// own addition to the library), and the three event handlers, which it calls on the main thread.
package net.openmob.mobileimsdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import net.openmob.mobileimsdk.android.core.AutoReLoginDaemon;
import net.openmob.mobileimsdk.android.core.QoS4SendDaemon;
import net.openmob.mobileimsdk.android.event.ChatBaseEvent;
import net.openmob.mobileimsdk.android.event.ChatTransDataEvent;
import net.openmob.mobileimsdk.android.event.MessageQoSEvent;
import net.openmob.mobileimsdk.server.protocal.Protocal;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

public class ClientCoreSDK {
    private static final String TAG = "ClientCoreSDK";

    /** The link to the IM server, as the chat screens show it. */
    public enum CONNECT_STATUS {DISCONNECT, CONNECTING, CONNECTED}

    /** Codes of a packet that was not sent (0 = sent). */
    public static final int ERR_NOT_READY = 1, ERR_NO_NETWORK = 2, ERR_SEND_FAILED = 3, ERR_NOT_LOGGED_IN = 4;

    private static final long KEEP_ALIVE_INTERVAL_MS = 10000, LINK_TIMEOUT_MS = 25000;
    private static final ClientCoreSDK instance = new ClientCoreSDK();

    private final Gson gson = new Gson();
    /** Fingerprints of the data packets already handed on; the server resends one whose ack it missed. */
    private final Map<String, Boolean> received = new LinkedHashMap<String, Boolean>() {
        protected boolean removeEldestEntry(Map.Entry<String, Boolean> e) {
            return size() > 1000;
        }
    };
    private Context context;
    private String serverHost;
    private int serverPort;
    private InetSocketAddress serverAddress;
    private DatagramSocket socket;
    private Timer keepAlive;
    private volatile long lastHeard;
    private volatile boolean loggedIn;
    private volatile boolean localDeviceNetworkOk = true;
    private String currentLoginUserId, currentLoginToken;
    /** A login that SendLoginDataAsync is sending: its answer is taken only once the app has heard
     *  that it went out (fireAfterSendLogin), as the SDK starts reading the socket only then. */
    private boolean loginBeingSent;
    private int heldLoginAnswer = -1;
    private volatile CONNECT_STATUS connectStatus = CONNECT_STATUS.DISCONNECT;
    private Observer connectStatusObserver;
    private ChatBaseEvent chatBaseEvent;
    private ChatTransDataEvent chatTransDataEvent;
    private MessageQoSEvent messageQoSEvent;

    public static ClientCoreSDK getInstance() {
        return instance;
    }

    /** Readies the client; the app then sets the server address and the events, and logs in. */
    public synchronized void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Logs out, stops the daemons, closes the socket and forgets the login and the events. */
    public void release() {
        Context c;
        synchronized (this) {
            if (loggedIn) sendPacket(Protocal.LOGOUT, null);
            loggedIn = false;
            stopKeepAlive();
            if (socket != null) socket.close();
            socket = null;
            currentLoginUserId = currentLoginToken = null;
            chatBaseEvent = null;
            chatTransDataEvent = null;
            messageQoSEvent = null;
            c = context;
            context = null;
        }
        AutoReLoginDaemon.getInstance(c).stop();
        QoS4SendDaemon.getInstance(c).stop();
        setConnectStatus(CONNECT_STATUS.DISCONNECT);
    }

    /** The IM server's UDP address, used from the next packet on. */
    public synchronized void setServerAddress(String host, int port) {
        serverHost = host;
        serverPort = port;
        serverAddress = null;
    }

    public void setChatBaseEvent(ChatBaseEvent chatBaseEvent) {
        this.chatBaseEvent = chatBaseEvent;
    }

    public void setChatTransDataEvent(ChatTransDataEvent chatTransDataEvent) {
        this.chatTransDataEvent = chatTransDataEvent;
    }

    public void setMessageQoSEvent(MessageQoSEvent messageQoSEvent) {
        this.messageQoSEvent = messageQoSEvent;
    }

    public MessageQoSEvent getMessageQoSEvent() {
        return messageQoSEvent;
    }

    /** Without the device's network nothing is sent and the re-login waits. */
    public void setLocalDeviceNetworkOk(boolean localDeviceNetworkOk) {
        this.localDeviceNetworkOk = localDeviceNetworkOk;
    }

    public CONNECT_STATUS getConnectStatus() {
        return connectStatus;
    }

    /** Sets the status and tells the observer (on the main thread, with the status as argument). */
    public void setConnectStatus(CONNECT_STATUS connectStatus) {
        this.connectStatus = connectStatus;
        onMain(() -> {
            Observer o = connectStatusObserver;
            if (o != null) o.update(null, connectStatus);
        });
    }

    public void setConnectStatusObserver(Observer connectStatusObserver) {
        this.connectStatusObserver = connectStatusObserver;
    }

    public Observer getConnectStatusObserver() {
        return connectStatusObserver;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public synchronized String getCurrentLoginUserId() {
        return currentLoginUserId;
    }

    public synchronized String getCurrentLoginToken() {
        return currentLoginToken;
    }

    /** The user and token of the last login sent, which the re-login sends again. */
    public synchronized void setCurrentLogin(String loginUserId, String loginToken) {
        currentLoginUserId = loginUserId;
        currentLoginToken = loginToken;
    }

    /** Sends one packet to the server: 0, or the ERR_ code of why it was not sent. */
    public int send(Protocal p) {
        DatagramSocket s;
        InetSocketAddress to;
        synchronized (this) {
            if (context == null || serverHost == null) return ERR_NOT_READY;
            if (!localDeviceNetworkOk) return ERR_NO_NETWORK;
            try {
                if (serverAddress == null) serverAddress = new InetSocketAddress(serverHost, serverPort);
                if (socket == null) {
                    final DatagramSocket opened = new DatagramSocket();
                    socket = opened;
                    Thread t = new Thread(() -> receive(opened), "im-receiver");
                    t.setDaemon(true);
                    t.start();
                }
            } catch (IOException e) {
                Log.w(TAG, "socket: " + e);
                return ERR_SEND_FAILED;
            }
            s = socket;
            to = serverAddress;
        }
        byte[] b = gson.toJson(p).getBytes(StandardCharsets.UTF_8);
        try {
            s.send(new DatagramPacket(b, b.length, to));
            return 0;
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "send: " + e);
            return ERR_SEND_FAILED;
        }
    }

    private void sendPacket(int type, String dataContent) {
        send(new Protocal(type, dataContent, currentLoginUserId, "0", false, null, -1));
    }

    private void receive(DatagramSocket s) {
        byte[] buf = new byte[65536];
        while (!s.isClosed()) {
            try {
                DatagramPacket dp = new DatagramPacket(buf, buf.length);
                s.receive(dp);
                handle(gson.fromJson(new String(dp.getData(), 0, dp.getLength(), StandardCharsets.UTF_8), Protocal.class));
            } catch (IOException | RuntimeException e) {
                if (!s.isClosed()) Log.w(TAG, "receive: " + e);
            }
        }
    }

    private void handle(Protocal p) {
        lastHeard = System.currentTimeMillis();
        switch (p.getType()) {
            case Protocal.LOGIN_RESPONSE: {
                int code = gson.fromJson(p.getDataContent(), JsonObject.class).get("code").getAsInt();
                synchronized (this) {
                    if (loginBeingSent) {
                        heldLoginAnswer = code;
                        break;
                    }
                }
                onLoginResponse(code);
                break;
            }
            case Protocal.RECEIVED: {
                String fp = p.getDataContent();
                if (QoS4SendDaemon.getInstance(context).remove(fp)) {
                    onMain(() -> {
                        if (messageQoSEvent != null) messageQoSEvent.messagesBeReceived(fp);
                    });
                }
                break;
            }
            case Protocal.COMMON_DATA:
                if (p.isQoS()) sendPacket(Protocal.RECEIVED, p.getFp());
                if (p.getFp() != null && received.put(p.getFp(), true) != null) break;
                onMain(() -> {
                    if (chatTransDataEvent != null)
                        chatTransDataEvent.onTransBuffer(p.getFp(), p.getFrom(), p.getDataContent(), p.getTypeu());
                });
                break;
            case Protocal.ERROR: {
                JsonObject e = gson.fromJson(p.getDataContent(), JsonObject.class);
                int code = e.get("errorCode").getAsInt();
                String msg = e.has("errorMsg") ? e.get("errorMsg").getAsString() : null;
                // The server no longer knows this client (its session timed out): log in again.
                if (code == 301) linkLost();
                onMain(() -> {
                    if (chatTransDataEvent != null) chatTransDataEvent.onErrorResponse(code, msg);
                });
                break;
            }
            default:
                break;
        }
    }

    /** SendLoginDataAsync: true before it sends the login, false once the app has heard of it. */
    public void setLoginBeingSent(boolean sending) {
        int held;
        synchronized (this) {
            loginBeingSent = sending;
            held = heldLoginAnswer;
            heldLoginAnswer = -1;
        }
        if (!sending && held != -1) onLoginResponse(held);
    }

    private void onLoginResponse(int code) {
        // The status first: whoever sees the client logged in sees it connected too.
        setConnectStatus(code == 0 ? CONNECT_STATUS.CONNECTED : CONNECT_STATUS.DISCONNECT);
        synchronized (this) {
            loggedIn = code == 0;
            if (loggedIn) startKeepAlive();
            else stopKeepAlive();
        }
        AutoReLoginDaemon.getInstance(context).stop();
        onMain(() -> {
            if (chatBaseEvent != null) chatBaseEvent.onLoginMessage(code);
        });
    }

    /** A logged-in link that the server stopped answering: tell the app and log in again until it answers. */
    private void linkLost() {
        synchronized (this) {
            if (!loggedIn) return;
            loggedIn = false;
            stopKeepAlive();
        }
        setConnectStatus(CONNECT_STATUS.DISCONNECT);
        onMain(() -> {
            if (chatBaseEvent != null) chatBaseEvent.onLinkCloseMessage(-1);
        });
        AutoReLoginDaemon.getInstance(context).start();
    }

    private void startKeepAlive() {
        stopKeepAlive();
        keepAlive = new Timer("im-keep-alive", true);
        keepAlive.schedule(new TimerTask() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - lastHeard > LINK_TIMEOUT_MS) linkLost();
                else sendPacket(Protocal.KEEP_ALIVE, null);
            }
        }, KEEP_ALIVE_INTERVAL_MS, KEEP_ALIVE_INTERVAL_MS);
    }

    private void stopKeepAlive() {
        if (keepAlive != null) keepAlive.cancel();
        keepAlive = null;
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
