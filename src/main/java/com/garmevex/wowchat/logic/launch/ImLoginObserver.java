/*
 * Handles the IM server's login result after the login data was sent. It closes the loading dialog
 * and cancels the timeout first. On code 0 it persists the address just used as the stored
 * fallback and lets the activity save the uid and finish. On any other code it reverts the IM
 * helper to the stored fallback address and shows the error code.
 */
package com.garmevex.wowchat.logic.launch;

import android.text.TextUtils;

import com.selsatec.android.widget.TipToast;

import app.wowchat.WowChatSdk;
import app.util2.PreferenceHelper;

import java.util.Observable;
import java.util.Observer;

/**
 * 登录IM结果的观察者。
 */
class ImLoginObserver implements Observer {

    final ImLoginTask imLoginTask;

    ImLoginObserver(ImLoginTask imLoginTask) {
        this.imLoginTask = imLoginTask;
    }

    @Override
    public void update(Observable o, Object arg) {
        imLoginTask.loginActivity.dismissLoadingDialog();
        TimeoutHelper.getInstance().cancelTimeout();
        int code = ((Integer) arg).intValue();
        if (code == 0) {
            if (!TextUtils.isEmpty(imLoginTask.loginActivity.imServerAddress)) {
                PreferenceHelper.setImIpAndPort(imLoginTask.loginActivity, imLoginTask.loginActivity.imServerAddress);
            }
            imLoginTask.loginActivity.saveUidAndFinish();
        } else {
            //转为兜底配置
            String spImAddress = PreferenceHelper.getImIpAndPort(imLoginTask.loginActivity);
            String imServerAddr = spImAddress.substring(0, spImAddress.indexOf(":"));
            int imServerPort = Integer.parseInt(spImAddress.substring(spImAddress.indexOf(":") + 1));
            WowChatSdk.getInstance().getImHelper().setServerAddress(imServerAddr, imServerPort);
            // Cleared so that a later login reply without an IM address falls back to the stored
            // one, rather than reusing the address that just failed.
            imLoginTask.loginActivity.imServerAddress = "";
            TipToast.show(imLoginTask.context, "登录IM失败，错误码：" + code, TipToast.Level.FAIL);
        }
    }
}
