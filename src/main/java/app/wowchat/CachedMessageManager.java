package app.wowchat;

import android.content.Context;

/**
 * The senders of what waits for the IM link, which the login starts and a lost link stops.
 * Nothing in the app keeps messages back for a later send (a message that is not acked is marked
 * failed by QosRetryHelper and the user sends it again), so while running they have nothing to send.
 */
public class CachedMessageManager {
    private volatile boolean running;

    public void startCachedMessageSenderThread(Context context) {
        running = true;
    }

    public void stopCachedMessageSenderThread() {
        running = false;
    }

    /** The loop over the friend messages cached while offline follows the sender. */
    public void toggleLoopingCachedFriendOFMsg2IM(Context context) {
        running = running && context != null;
    }
}
