/*
 * Reacts to IM connection events from the MobileIMSDK callback interface. Every login result is
 * first forwarded to the SDK's logout observable. On success, a one-shot observer set through
 * setObserver is fired, then cached-message sending and offline-message fetching start. Error code
 * 200004 stops auto re-login and broadcasts a return to the login screen. A closed link stops the
 * cached-message sender.
 */
package app.chat.qos;

import android.content.Context;
import android.content.Intent;

import com.garmevex.wowchat.logic.pluginlist.RequestMsgPluginListTask;

import app.util2.AppLogger;
import app.group.create.OfflineMessageTask;
import app.wowchat.WowChatSdk;
import com.zb.global.R;

import java.text.MessageFormat;
import java.util.Observer;

import net.openmob.mobileimsdk.android.core.AutoReLoginDaemon;
import net.openmob.mobileimsdk.android.event.ChatBaseEvent;

/**
 * 自动登陆监听事件处理类。
 */
public class LoginEventHandler implements ChatBaseEvent {
    private static final String TAG = "a";

    private Context context = null;
    /**
     * Kept per handler instance, so a new instance repeats the plugin-list request on its first
     * successful login.
     */
    private boolean firstLogin = true;// 账号一次登录后的标识
    /**
     * Called at most once: it is cleared right after the first successful login notifies it.
     */
    private Observer observer = null;

    public LoginEventHandler(Context context) {
        this.context = context;
    }

    /**
     * Runs on every successful login, including reconnects after onLinkCloseMessage stopped the
     * sender, so the sender thread and offline fetch restart each time.
     */
    private void afterLoginSuccess() {
        // 登录成功后，启动缓存消息发送线程
        WowChatSdk.getInstance().getImHelper().getCachedMessageManager().startCachedMessageSenderThread(context);
        // im服务器连接成功后，启动轮询本地缓存单聊离线消息的线程
        WowChatSdk.getInstance().getImHelper().getCachedMessageManager().toggleLoopingCachedFriendOFMsg2IM(context);

        // 离线消息查询并保存至本地
        new OfflineMessageTask(context).execute();
        if (firstLogin) {
            firstLogin = false;

            // 仅首次登录成功后请求插件列表
            new RequestMsgPluginListTask(context).execute();
        }
    }

    public void setObserver(Observer observer) {
        this.observer = observer;
    }

    @Override
    public void onLinkCloseMessage(int error) {
        AppLogger.debug(TAG, "服务器连接已断开，error：" + error);
        // 连接断开时停止缓存消息发送线程
        WowChatSdk.getInstance().getImHelper().getCachedMessageManager().stopCachedMessageSenderThread();
    }

    @Override
    public void onLoginMessage(int dwErrorCode) {
        // Notified with every code, success or failure, before any branching here.
        WowChatSdk.getInstance().getImHelper().getLogoutObservable().notifyObservers(dwErrorCode);
        if (dwErrorCode == 0) {// 登陆成功
            AppLogger.info(TAG, "连接IM服务器成功！服务端响应码=" + dwErrorCode);
            if (observer != null) {
                observer.update(null, dwErrorCode);
                this.observer = null;
            }
            afterLoginSuccess();
        }
        else {
            // The string is parsed to 200004 on each call. This branch stops the auto re-login
            // daemon so the client does not keep logging in again.
            if (dwErrorCode == Integer.parseInt("200004")) {// 已在其他设备登陆
                // 停止自动登录
                AutoReLoginDaemon.getInstance(context).stop();

                AppLogger.debug(TAG, "你的账号已在其他设备登录！");
                // 向登录界面发广播
                Intent intent = new Intent("broadcast_goto_login");
                // Sent with context.sendBroadcast, not through LocalBroadcastManager, so the
                // receiver must be registered for the global "broadcast_goto_login" action.
                context.sendBroadcast(intent);
            }
            else {
                AppLogger.debug(TAG,
                        MessageFormat.format(context.getResources().getString(R.string.login_failure_by_code), dwErrorCode));
            }
            // Logged for every failure, including the 200004 case handled above.
            AppLogger.debug(TAG, "与IM服务器连接失败，错误代码：" + dwErrorCode);
        }
    }
}
