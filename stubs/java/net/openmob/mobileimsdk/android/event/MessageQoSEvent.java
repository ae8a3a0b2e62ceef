// Stand-in for MobileIMSDK's delivery events (the library is not served; README "Stand-ins").
// Called on the main thread.
package net.openmob.mobileimsdk.android.event;

import net.openmob.mobileimsdk.server.protocal.Protocal;

import java.util.ArrayList;

public interface MessageQoSEvent {

    /** QoS packets that were sent and resent without an ack. */
    void messagesLost(ArrayList<Protocal> lostMessages);

    /** The ack of the QoS packet with this fingerprint. */
    void messagesBeReceived(String theFingerPrint);
}
