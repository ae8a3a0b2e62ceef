/*
 * Stand-in for the chat server, which can't be had (README "Stand-ins"): its IM side over UDP.
 *
 * Wire format: one packet per datagram, UTF-8 JSON of a Protocal
 *   {"type":int, "dataContent":String, "from":uid, "to":uid, "fp":String, "QoS":boolean, "typeu":int}
 * The server is uid "0". type:
 *   0  LOGIN (client -> server): dataContent {"loginUserId":uid,"loginToken":token}; the token is
 *      the one the HTTP login issued.
 *   50 LOGIN_RESPONSE (server -> client): dataContent {"code":int}; 0 = OK, 200001 = bad uid or token,
 *      200004 = the same uid logged in from another address (sent to the old address, whose
 *      session ends).
 *   1  KEEP_ALIVE (client -> server), answered by 51 KEEP_ALIVE_RESPONSE. Any packet keeps a
 *      session; one silent for SESSION_TIMEOUT_MS ends (the client sends KEEP_ALIVE every few s).
 *   2  COMMON_DATA (both ways): dataContent and typeu as the app sends them (gaps §C3).
 *   3  LOGOUT (client -> server).
 *   4  RECEIVED (both ways): dataContent = the fp acked. The server acks every QoS packet it takes
 *      (relayed, stored, or refused with a notice); one to a user neither online nor kept offline
 *      gets no ack. A recipient acks to the server the QoS packets it gets.
 *   52 ERROR (server -> client): dataContent {"errorCode":int,"errorMsg":String}; 301 = not logged in.
 * Relay: typeu 44 (group chat, to "0", body t = gid) goes to every other member as typeu 45; every
 * other typeu goes unchanged to "to". A recipient that is offline, or that leaves a packet unacked
 * after one resend, gets the chat messages (typeu 3, 45; not read receipts, ty 11) in the offline
 * store instead, which the HTTP offline-message query (Api 1008-8-5) hands over.
 * A relayed packet keeps its fp and gets from = the sender's logged-in uid. A QoS packet that the
 * server sends waits ACK_TIMEOUT_MS for the RECEIVED, is resent once, and then ends that session.
 * Logging in and leaving send typeu 1 / 2 (dataContent = uid) to the online friends. Api sends the
 * other server notices the same way: 10 friend added, 46 put in a new group, 55 friend deleted,
 * 54 / 53 recall, 58 group message deleted, 59 / 60 banned / unbanned, 61 / 62 pin / unpin (from
 * "0", QoS).
 * VV, the voice calls' media server (the SDK's stand-in com.vc.core.P2PController), on the same port:
 *   70 VV_LOGIN (client -> server): from = the account (a user's uid); answered by 71
 *      VV_LOGIN_RESPONSE, to = the account, dataContent "0" = OK, "1" = no such user.
 *   72 VV_EVENT: from = the sender's account, to = the peer's, dataContent = the event that the peer
 *      reports; relayed to the peer's address, or, when the peer is not logged in, sent back as
 *      event "-2" from the peer (the link failed).
 *   73 VV_LOGOUT (client -> server).
 */
package chatserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ImServer {
    static final int LOGIN = 0, KEEP_ALIVE = 1, COMMON_DATA = 2, LOGOUT = 3, RECEIVED = 4;
    static final int LOGIN_RESPONSE = 50, KEEP_ALIVE_RESPONSE = 51, ERROR = 52;
    static final int VV_LOGIN = 70, VV_LOGIN_RESPONSE = 71, VV_EVENT = 72, VV_LOGOUT = 73;
    static final long SESSION_TIMEOUT_MS = 30000, ACK_TIMEOUT_MS = 3000;

    public static class Protocal {
        int type;
        String dataContent, from = "0", to = "0", fp;
        boolean QoS;
        int typeu = -1;
    }

    private static class Session {
        SocketAddress address;
        long lastSeen;
    }

    private static class Pending {
        Protocal p;
        String toUid;
        long sentAt;
        int tries = 1;
    }

    private final Gson gson = new Gson();
    private final Store store;
    private final DatagramSocket socket;
    private final Map<String, Session> sessions = new HashMap<>();
    /** The accounts logged in to VV and their addresses. */
    private final Map<String, SocketAddress> vvSessions = new HashMap<>();
    private final Map<String, Pending> pending = new LinkedHashMap<>();
    private final Map<String, Boolean> seen = new LinkedHashMap<String, Boolean>() {
        protected boolean removeEldestEntry(Map.Entry<String, Boolean> e) {
            return size() > 10000;
        }
    };
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

    ImServer(Store store, String host, int port) throws IOException {
        this.store = store;
        socket = new DatagramSocket(new InetSocketAddress(host, port));
        Thread t = new Thread(this::receiveLoop, "im-server");
        t.setDaemon(true);
        t.start();
        timer.scheduleWithFixedDelay(this::sweep, 1, 1, TimeUnit.SECONDS);
    }

    void stop() {
        timer.shutdownNow();
        socket.close();
    }

    public boolean isOnline(String uid) {
        synchronized (store) {
            return sessions.containsKey(uid);
        }
    }

    private void receiveLoop() {
        byte[] buf = new byte[65536];
        while (!socket.isClosed()) {
            try {
                DatagramPacket dp = new DatagramPacket(buf, buf.length);
                socket.receive(dp);
                Protocal p = gson.fromJson(new String(dp.getData(), 0, dp.getLength(), StandardCharsets.UTF_8), Protocal.class);
                synchronized (store) {
                    handle(p, dp.getSocketAddress());
                }
            } catch (Exception e) {
                if (!socket.isClosed()) System.err.println("[im] " + e);
            }
        }
    }

    private void handle(Protocal p, SocketAddress from) {
        if (p.type == LOGIN) {
            login(p, from);
            return;
        }
        if (p.type >= VV_LOGIN) {
            vv(p, from);
            return;
        }
        String uid = uidAt(from);
        if (uid == null) {
            if (p.type != LOGOUT) send(from, packet(ERROR, "{\"errorCode\":301,\"errorMsg\":\"not logged in\"}", "0", -1, false));
            return;
        }
        sessions.get(uid).lastSeen = System.currentTimeMillis();
        if (p.type == KEEP_ALIVE) send(from, packet(KEEP_ALIVE_RESPONSE, "", uid, -1, false));
        else if (p.type == LOGOUT) endSession(uid);
        else if (p.type == RECEIVED) pending.remove(p.dataContent + "/" + uid);
        else if (p.type == COMMON_DATA) {
            // A resend of a packet already taken is acked again but not relayed again.
            if (p.fp == null || !seen.containsKey(uid + "/" + p.fp)) {
                p.from = uid;
                if (!relay(p)) return;
                if (p.fp != null) seen.put(uid + "/" + p.fp, true);
            }
            if (p.QoS) send(from, packet(RECEIVED, p.fp, uid, -1, false));
        }
    }

    private void login(Protocal p, SocketAddress from) {
        Map<String, String> d = gson.fromJson(p.dataContent, new TypeToken<Map<String, String>>() {}.getType());
        Store.User u = d == null ? null : store.users.get(d.get("loginUserId"));
        if (u == null || !u.token.equals(d.get("loginToken"))) {
            send(from, packet(LOGIN_RESPONSE, "{\"code\":200001}", "0", -1, false));
            return;
        }
        Session old = sessions.get(u.uid);
        if (old != null && !old.address.equals(from))
            send(old.address, packet(LOGIN_RESPONSE, "{\"code\":200004}", u.uid, -1, false));
        Session s = new Session();
        s.address = from;
        s.lastSeen = System.currentTimeMillis();
        sessions.put(u.uid, s);
        send(from, packet(LOGIN_RESPONSE, "{\"code\":0}", u.uid, -1, false));
        if (old == null) notifyFriends(u, 1);
    }

    private void vv(Protocal p, SocketAddress from) {
        if (p.type == VV_LOGIN) {
            boolean known = store.users.containsKey(p.from);
            if (known) vvSessions.put(p.from, from);
            send(from, packet(VV_LOGIN_RESPONSE, known ? "0" : "1", p.from, -1, false));
            return;
        }
        String account = null;
        for (Map.Entry<String, SocketAddress> e : vvSessions.entrySet()) if (e.getValue().equals(from)) account = e.getKey();
        if (account == null) return;
        if (p.type == VV_LOGOUT) {
            vvSessions.remove(account);
        } else if (p.type == VV_EVENT) {
            SocketAddress peer = vvSessions.get(p.to);
            Protocal e = packet(VV_EVENT, peer != null ? p.dataContent : "-2", peer != null ? p.to : account, -1, false);
            e.from = peer != null ? account : p.to;
            send(peer != null ? peer : from, e);
        }
    }

    private void endSession(String uid) {
        if (sessions.remove(uid) != null) notifyFriends(store.users.get(uid), 2);
    }

    /** Ends the session of a user who logged out over HTTP. */
    void logout(String uid) {
        endSession(uid);
    }

    private void notifyFriends(Store.User u, int typeu) {
        for (Map.Entry<String, Store.Friend> f : u.friends.entrySet())
            if (f.getValue().friend && sessions.containsKey(f.getKey())) notify(f.getKey(), typeu, u.uid);
    }

    /** False when the packet was not taken: a group that the sender is not in, or a recipient who is neither online nor kept offline. */
    private boolean relay(Protocal p) {
        Map<String, Object> body = parseBody(p.dataContent);
        if (p.typeu == 44) {
            Store.Group g = store.groups.get(body == null ? null : (String) body.get("t"));
            Store.Member me = g == null ? null : g.members.get(p.from);
            if (me == null) return false;
            if (store.isBanned(me) || g.blacklist.contains(p.from) || ("1".equals(g.setting) && !Store.manages(me))) {
                notify(p.from, 59, gson.toJson(Map.of("f", "0", "t", g.gid, "ty", 90, "cy", 2)));
                return true;
            }
            registerRedPacket(body, g.gid);
            for (String uid : g.members.keySet())
                if (!uid.equals(p.from)) deliver(copy(p, uid, 45), body, g);
            return true;
        }
        if (p.typeu == 3) registerRedPacket(body, "");
        return deliver(copy(p, p.to, p.typeu), body, null);
    }

    private boolean deliver(Protocal p, Map<String, Object> body, Store.Group g) {
        Session s = sessions.get(p.to);
        if (s != null) {
            send(s.address, p);
            if (p.QoS) {
                Pending w = new Pending();
                w.p = p;
                w.toUid = p.to;
                w.sentAt = System.currentTimeMillis();
                pending.put(p.fp + "/" + p.to, w);
            }
        } else if (storable(p, body)) {
            store.storeOffline(p.to, p.from, body, p.fp, g == null ? 0 : 2, g);
        } else {
            return false;
        }
        return true;
    }

    /** Chat messages are kept for an offline recipient; read receipts (ty 11, which offline means "friend added") are not. */
    private boolean storable(Protocal p, Map<String, Object> body) {
        return (p.typeu == 3 || p.typeu == 45) && body != null && store.users.containsKey(p.to)
                && !(body.get("ty") instanceof Number && ((Number) body.get("ty")).intValue() == 11);
    }

    /** A server-made COMMON_DATA packet (from "0", QoS) to uid when uid is online; false if not. */
    boolean notify(String uid, int typeu, String data) {
        if (!sessions.containsKey(uid)) return false;
        deliver(packet(COMMON_DATA, data, uid, typeu, true), null, null);
        return true;
    }

    /** A chat message that the server sends in a user's name: typeu 3 to a user, 45 to each other member of g. */
    void sendChat(String fromUid, String toUid, Store.Group g, Map<String, Object> body) {
        Protocal p = packet(COMMON_DATA, gson.toJson(body), toUid, g == null ? 3 : 45, true);
        p.from = fromUid;
        if (g == null) deliver(p, body, null);
        else for (String uid : g.members.keySet()) if (!uid.equals(fromUid)) deliver(copy(p, uid, 45), body, g);
    }

    private void sweep() {
        synchronized (store) {
            long now = System.currentTimeMillis();
            List<Pending> lost = new ArrayList<>();
            for (Iterator<Pending> it = pending.values().iterator(); it.hasNext(); ) {
                Pending w = it.next();
                if (now - w.sentAt < ACK_TIMEOUT_MS) continue;
                Session s = sessions.get(w.toUid);
                if (s != null && w.tries < 2) {
                    w.tries++;
                    w.sentAt = now;
                    send(s.address, w.p);
                } else {
                    it.remove();
                    lost.add(w);
                }
            }
            for (Pending w : lost) {
                Map<String, Object> body = parseBody(w.p.dataContent);
                if (storable(w.p, body)) {
                    Store.Group g = w.p.typeu == 45 ? store.groups.get((String) body.get("t")) : null;
                    store.storeOffline(w.toUid, w.p.from, body, w.p.fp, g == null ? 0 : 2, g);
                }
                endSession(w.toUid);
            }
            for (String uid : new ArrayList<>(sessions.keySet()))
                if (now - sessions.get(uid).lastSeen > SESSION_TIMEOUT_MS) endSession(uid);
        }
    }

    /** A red packet becomes known to the server when its message (ty 8) passes through. */
    private void registerRedPacket(Map<String, Object> body, String gid) {
        if (body == null || !(body.get("ty") instanceof Number) || ((Number) body.get("ty")).intValue() != 8) return;
        String m = (String) body.get("m");
        Object version = body.get("version");
        if (version != null && !version.toString().isEmpty()) m = Api.aesDecrypt(m);
        Map<String, Object> meta = parseBody(m);
        if (meta == null || meta.get("redEnvelopeId") == null || store.redPackets.containsKey((String) meta.get("redEnvelopeId"))) return;
        Store.RedPacket r = new Store.RedPacket();
        r.meta = meta;
        r.toGroupId = gid;
        store.redPackets.put((String) meta.get("redEnvelopeId"), r);
    }

    private Map<String, Object> parseBody(String json) {
        try {
            return gson.fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Protocal copy(Protocal p, String to, int typeu) {
        Protocal c = packet(COMMON_DATA, p.dataContent, to, typeu, p.QoS);
        c.from = p.from;
        c.fp = p.fp;
        return c;
    }

    private Protocal packet(int type, String data, String to, int typeu, boolean qos) {
        Protocal p = new Protocal();
        p.type = type;
        p.dataContent = data;
        p.to = to;
        p.typeu = typeu;
        p.QoS = qos;
        p.fp = qos ? UUID.randomUUID().toString() : null;
        return p;
    }

    private String uidAt(SocketAddress a) {
        for (Map.Entry<String, Session> e : sessions.entrySet()) if (e.getValue().address.equals(a)) return e.getKey();
        return null;
    }

    private void send(SocketAddress to, Protocal p) {
        byte[] b = gson.toJson(p).getBytes(StandardCharsets.UTF_8);
        try {
            socket.send(new DatagramPacket(b, b.length, to));
        } catch (IOException e) {
            System.err.println("[im] send: " + e);
        }
    }
}
