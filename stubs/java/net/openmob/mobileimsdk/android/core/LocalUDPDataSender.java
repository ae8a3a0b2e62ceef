// Stand-in for MobileIMSDK's sender (the library is not served; README "Stand-ins"): the login and
// the app's data packets, over ClientCoreSDK's socket (wire format: stubs/server/java/chatserver/ImServer.java).
package net.openmob.mobileimsdk.android.core;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.JsonObject;

import net.openmob.mobileimsdk.android.ClientCoreSDK;
import net.openmob.mobileimsdk.server.protocal.Protocal;

public class LocalUDPDataSender {
    private static final LocalUDPDataSender instance = new LocalUDPDataSender();

    /** The one sender of the app (it keeps no context). */
    public static LocalUDPDataSender getInstance(Context context) {
        return instance;
    }

    /**
     * Sends dataContent to toUserId ("0" = the server) as type typeu. With QoS the packet is resent
     * until the server acks fp (a new one when null), or reported lost (QoS4SendDaemon).
     * Returns 0 when sent, else a ClientCoreSDK.ERR_ code.
     */
    public int sendCommonData(String dataContent, String toUserId, boolean QoS, String fp, int typeu) {
        ClientCoreSDK core = ClientCoreSDK.getInstance();
        if (!core.isLoggedIn()) return ClientCoreSDK.ERR_NOT_LOGGED_IN;
        if (QoS && fp == null) fp = Protocal.genFingerPrint();
        Protocal p = new Protocal(Protocal.COMMON_DATA, dataContent, core.getCurrentLoginUserId(), toUserId, QoS, fp, typeu);
        // Waiting before it is sent, so that an ack that comes at once finds it.
        if (QoS) QoS4SendDaemon.getInstance(null).put(p);
        int code = core.send(p);
        if (code != 0 && QoS) QoS4SendDaemon.getInstance(null).remove(fp);
        return code;
    }

    int sendLogin(String loginUserId, String loginToken) {
        ClientCoreSDK core = ClientCoreSDK.getInstance();
        core.setCurrentLogin(loginUserId, loginToken);
        JsonObject d = new JsonObject();
        d.addProperty("loginUserId", loginUserId);
        d.addProperty("loginToken", loginToken);
        return core.send(new Protocal(Protocal.LOGIN, d.toString(), loginUserId, "0", false, null, -1));
    }

    /**
     * Sends the login in the background, then fireAfterSendLogin(code) on the main thread: 0 when the
     * packet went out. The server's answer comes to ChatBaseEvent.onLoginMessage after that.
     */
    public abstract static class SendLoginDataAsync extends AsyncTask<Object, Integer, Integer> {
        public Context context;
        public final String loginUserId;
        public final String loginToken;

        public SendLoginDataAsync(Context context, String loginUserId, String loginToken) {
            this.context = context;
            this.loginUserId = loginUserId;
            this.loginToken = loginToken;
        }

        @Override
        protected Integer doInBackground(Object... params) {
            ClientCoreSDK.getInstance().setLoginBeingSent(true);
            return getInstance(context).sendLogin(loginUserId, loginToken);
        }

        @Override
        protected void onPostExecute(Integer code) {
            fireAfterSendLogin(code);
            ClientCoreSDK.getInstance().setLoginBeingSent(false);
        }

        protected abstract void fireAfterSendLogin(int code);
    }
}
