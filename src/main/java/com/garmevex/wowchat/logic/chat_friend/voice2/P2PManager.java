/*
 * Keeps one shared manager that prepares the P2P network layer and logs an account in or out of
 * it. getInstance must be called first, because it stores the application context that initNet and
 * the login helper read. login runs initNet, which starts the network, registers the SDK's voice
 * call provider for request events and creates the private helper on first use, then hands off to
 * that helper. logout reverses these steps: it unregisters the provider, logs the current account
 * out and uninitialises the P2P controller.
 */
package com.garmevex.wowchat.logic.chat_friend.voice2;

import android.content.Context;

import com.vc.core.P2PController;
import com.vc.core.VcController;

import app.wowchat.WowChatSdk;
import app.util2.AppLogger;

import net.renvovan.rainbowav.sdk.AccountManager;
import net.renvovan.rainbowav.sdk.util.NetworkUtil;

public class P2PManager {
    private static final String TAG = "[V$V$P2P]"+P2PManager.class.getSimpleName();

    private static P2PManager instance = null;
    private P2PLoginHelper loginHelper = null;
    private static Context appContext = null;

    private P2PManager(){
    }

    /**
     * 获得本实例的唯一引用.
     *
     * @param context 上下文对象
     */
    public static P2PManager getInstance(Context context) {
        // Overwritten on every call, so initNet and login use the context from the most recent
        // getInstance caller.
        appContext = context.getApplicationContext();

        // Created on the first call and reused afterwards; the context above is still replaced on
        // every call.
        if (instance == null)
            instance = new P2PManager();
        return instance;
    }

    public boolean login(String account){
        // initNet has to run first, because loginHelper stays null until it does.
        initNet();

        return loginHelper.loginAccount(account);
    }

    public P2PController getP2PController() {
        return P2PController.getInstance();
    }

    public VcController getVcController() {
        return VcController.getInstance();
    }

    public void initNet() {
        P2PController.getInstance().initNet(appContext);
        P2PController.getInstance().registryRequestEventListener(WowChatSdk.getInstance().getImHelper().getVoiceCallProvider());

        // Kept across repeated initNet calls, so later logins reuse the same helper.
        if (loginHelper == null) {
            loginHelper = new P2PLoginHelper();
        }
    }

    public void logout() {
        P2PController.getInstance().unRegistryRequestEventListener(WowChatSdk.getInstance().getImHelper().getVoiceCallProvider());
        // The null check covers logout before any login, when initNet has never created the
        // helper.
        if (null != loginHelper)
            loginHelper.logoutAccount();

        P2PController.getInstance().uinit();
    }

    /**
     * P2P帐号登陆工具类.
     * <p>
     * 调用 {@link #loginAccount(String)}实现帐号登陆.<br>
     * 调用 {@link #logoutAccount()}实现帐号注销.
     */
    private class P2PLoginHelper {

        public P2PLoginHelper() {
        }

        /**
         * 执行注销
         */
        public void logoutAccount() {
            // Logs out the account in the shared static field, then resets that field to 0 for
            // every reader of AccountManager.myAccount.
            P2PController.getInstance().userLogOut(AccountManager.myAccount);

            AccountManager.myAccount = 0;
        }

        /**
         * P2P帐号登陆.
         * @param acount 要登陆的帐号
         */
        public boolean loginAccount(String acount) {
            // Returns true only when the network is supported, the account is non-null and
            // userLogin returns 0; for example "10086" is parsed to 10086L, while a non-numeric
            // string makes Long.parseLong throw NumberFormatException instead of returning false.
            boolean succ = false;

            if (NetworkUtil.isNetSupport(appContext)) {
                if (acount == null) {
                    AppLogger.error(TAG, "帐号输入不能为空, acount==null!");
                    return succ;
                }

                int resultCallBack = P2PController.getInstance().userLogin(Long.parseLong(acount), "key");

                if (resultCallBack == 0) {
                    AppLogger.debug("gj", "P2P登陆成功!");
                    succ = true;
                } else {
                    AppLogger.debug("gj", "P2P登陆信息发送失败!");
                    succ = false;
                }
            } else {
                AppLogger.debug("gj", "网络不可用, 本次登陆失败!");
                succ = false;
            }
            return succ;
        }


    }


}
