// Stand-in for MobileIMSDK's packet (the library is not served; README "Stand-ins"): one IM packet,
// sent as its JSON, one to a UDP datagram, in the format of stubs/server/java/chatserver/ImServer.java.
package net.openmob.mobileimsdk.server.protocal;

import java.util.UUID;

public class Protocal {
    /** Packet types: client to server 0-4, server to client 50-52 (2 and 4 go both ways). */
    public static final int LOGIN = 0, KEEP_ALIVE = 1, COMMON_DATA = 2, LOGOUT = 3, RECEIVED = 4,
            LOGIN_RESPONSE = 50, KEEP_ALIVE_RESPONSE = 51, ERROR = 52;

    private int type;
    private String dataContent;
    private String from;
    private String to;
    private String fp;
    private boolean QoS;
    private int typeu = -1;

    public Protocal(int type, String dataContent, String from, String to, boolean QoS, String fp, int typeu) {
        this.type = type;
        this.dataContent = dataContent;
        this.from = from;
        this.to = to;
        this.QoS = QoS;
        this.fp = fp;
        this.typeu = typeu;
    }

    /** A new fingerprint: the id of a packet, which its receiver acks and the app keys its messages by. */
    public static String genFingerPrint() {
        return UUID.randomUUID().toString();
    }

    public int getType() {
        return type;
    }

    public String getDataContent() {
        return dataContent;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getFp() {
        return fp;
    }

    public boolean isQoS() {
        return QoS;
    }

    public int getTypeu() {
        return typeu;
    }
}
