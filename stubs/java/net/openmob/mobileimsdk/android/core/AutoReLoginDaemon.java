// Stand-in for MobileIMSDK's re-login daemon (the library is not served; README "Stand-ins"): after
// the link to the server is lost, sends the last login again every few seconds until the server
// answers a login (ClientCoreSDK stops it then) or the app stops it.
package net.openmob.mobileimsdk.android.core;

import android.content.Context;

import net.openmob.mobileimsdk.android.ClientCoreSDK;

import java.util.Timer;
import java.util.TimerTask;

public class AutoReLoginDaemon {
    private static final long RETRY_INTERVAL_MS = 3000;
    private static final AutoReLoginDaemon instance = new AutoReLoginDaemon();

    private Timer timer;

    /** The one daemon of the app (it keeps no context). */
    public static AutoReLoginDaemon getInstance(Context context) {
        return instance;
    }

    public synchronized void start() {
        if (timer != null) return;
        timer = new Timer("im-relogin", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ClientCoreSDK core = ClientCoreSDK.getInstance();
                String uid = core.getCurrentLoginUserId();
                if (uid != null) LocalUDPDataSender.getInstance(null).sendLogin(uid, core.getCurrentLoginToken());
            }
        }, RETRY_INTERVAL_MS, RETRY_INTERVAL_MS);
    }

    public synchronized void stop() {
        if (timer != null) timer.cancel();
        timer = null;
    }
}
