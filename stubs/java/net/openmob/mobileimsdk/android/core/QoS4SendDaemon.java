// Stand-in for MobileIMSDK's QoS send daemon (the library is not served; README "Stand-ins"): keeps
// each QoS packet sent until its ack, resends it, and reports the ones never acked as lost.
package net.openmob.mobileimsdk.android.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.openmob.mobileimsdk.android.ClientCoreSDK;
import net.openmob.mobileimsdk.android.event.MessageQoSEvent;
import net.openmob.mobileimsdk.server.protocal.Protocal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class QoS4SendDaemon {
    private static final long CHECK_INTERVAL_MS = 500, RESEND_AFTER_MS = 2000;
    /** Sends of a packet, the first included, before it is lost. */
    private static final int MAX_SENDS = 3;
    private static final QoS4SendDaemon instance = new QoS4SendDaemon();

    private static class Waiting {
        final Protocal p;
        long sentAt = System.currentTimeMillis();
        int sends = 1;

        Waiting(Protocal p) {
            this.p = p;
        }
    }

    private final Map<String, Waiting> waiting = new LinkedHashMap<>();
    private Timer timer;

    /** The one daemon of the app (it keeps no context). */
    public static QoS4SendDaemon getInstance(Context context) {
        return instance;
    }

    synchronized void put(Protocal p) {
        waiting.put(p.getFp(), new Waiting(p));
        if (timer == null) {
            timer = new Timer("im-qos", true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    check();
                }
            }, CHECK_INTERVAL_MS, CHECK_INTERVAL_MS);
        }
    }

    /** Stops waiting for the ack of fp; true if it was waited for. */
    public synchronized boolean remove(String fp) {
        return fp != null && waiting.remove(fp) != null;
    }

    /** Forgets every packet waiting (the client is released). */
    public synchronized void stop() {
        waiting.clear();
        if (timer != null) timer.cancel();
        timer = null;
    }

    private void check() {
        List<Protocal> resend = new ArrayList<>();
        final ArrayList<Protocal> lost = new ArrayList<>();
        synchronized (this) {
            long now = System.currentTimeMillis();
            for (Iterator<Waiting> it = waiting.values().iterator(); it.hasNext(); ) {
                Waiting w = it.next();
                if (now - w.sentAt < RESEND_AFTER_MS) continue;
                if (w.sends < MAX_SENDS) {
                    w.sends++;
                    w.sentAt = now;
                    resend.add(w.p);
                } else {
                    it.remove();
                    lost.add(w.p);
                }
            }
        }
        for (Protocal p : resend) ClientCoreSDK.getInstance().send(p);
        if (!lost.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(() -> {
                MessageQoSEvent e = ClientCoreSDK.getInstance().getMessageQoSEvent();
                if (e != null) e.messagesLost(lost);
            });
        }
    }
}
