/*
 * Sends the IM login. Once the data has gone out (code 0), it shows the loading dialog, starts the
 * connection timeout, and registers the two observers that end the wait: ConnectTimeoutObserver if
 * the timeout fires first, ImLoginObserver when the login result arrives. Any other send code
 * reverts the IM helper to the stored fallback address, clears the activity's address and shows
 * the code.
 */
package com.garmevex.wowchat.logic.launch;

import android.content.Context;

import com.selsatec.android.widget.TipToast;

import app.wowchat.WowChatSdk;
import app.util2.AppLogger;
import app.util2.PreferenceHelper;

import net.openmob.mobileimsdk.android.core.LocalUDPDataSender;

class ImLoginTask extends LocalUDPDataSender.SendLoginDataAsync {

    final LoginActivity loginActivity;

    ImLoginTask(LoginActivity loginActivity, Context context, String loginUserId, String loginToken) {
        super(context, loginUserId, loginToken);
        this.loginActivity = loginActivity;
    }

    @Override
    protected void fireAfterSendLogin(int code) {
        if (code == 0) { //登陆信息提交成成功？
            loginActivity.showLoadingDialog();
            TimeoutHelper.getInstance().scheduleTimeout();
            TimeoutHelper.getInstance().setObserver(new ConnectTimeoutObserver(this));
            WowChatSdk.getInstance().getImHelper().getLoginEvents().setObserver(new ImLoginObserver(this));
            AppLogger.verbose(LoginActivity.TAG, "登陆IM服务器的信息已成功发出！");
        } else {
            //转为兜底配置
            String spImAddress = PreferenceHelper.getImIpAndPort(loginActivity);
            // For a stored "host:7901" the split yields host "host" and port 7901.
            String imServerAddr = spImAddress.substring(0, spImAddress.indexOf(":"));
            int imServerPort = Integer.parseInt(spImAddress.substring(spImAddress.indexOf(":") + 1));
            WowChatSdk.getInstance().getImHelper().setServerAddress(imServerAddr, imServerPort);

            loginActivity.imServerAddress = "";

            TipToast.show(context, "发送登录IM失败，错误码：" + code, TipToast.Level.FAIL);
        }
    }
}
