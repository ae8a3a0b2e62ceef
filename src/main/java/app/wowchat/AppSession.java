package app.wowchat;

import android.content.Context;

import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.logic.alarm.AlarmsProvider;
import com.garmevex.wowchat.logic.chat_friend.history.ChatHistoryManager;
import com.garmevex.wowchat.logic.chat_friend.history.RosterProvider;
import com.garmevex.wowchat.logic.chat_friend.gift.GiftManager;
import com.garmevex.wowchat.logic.chat_friend.voice2.VoiceCallListener;
import com.garmevex.wowchat.logic.chat_group.cache.GroupCache;
import com.garmevex.wowchat.logic.chat_group.cache.GroupMessageStore;

import net.openmob.mobileimsdk.android.ClientCoreSDK;

import java.util.Observable;
import java.util.Observer;

import app.chat.qos.LoginEventHandler;
import app.chat.qos.QosEventHandler;
import app.chat.qos.RealTimeVoiceHandler;

/**
 * The SDK's session: the logged-in local user, whose token goes with every server request, the
 * IM link (server address, login events, the handlers of what comes in) and the stores of the
 * user's chats, friends and groups.
 */
public class AppSession {
    private RosterElementEntity localUserInfo;
    private String currentChattingUid;
    private String currentChattingGroupId;
    private ChatHistoryManager chatHistoryManager = new ChatHistoryManager();
    private GroupMessageStore groupMessageStore = new GroupMessageStore();
    private GroupCache groupCache = new GroupCache();
    private RosterProvider rosterProvider = new RosterProvider();
    private AlarmsProvider alarmsProvider = new AlarmsProvider();
    private final CachedMessageManager cachedMessageManager = new CachedMessageManager();
    /** The voice calls and all that the IM link brings in. */
    private RealTimeVoiceHandler voiceCallProvider;
    /** The IM server's answers to the logins. */
    private LoginEventHandler loginEvents;
    /** Hears the IM server's answer to each login: the Integer code, 0 = logged in. */
    private final Observable logoutObservable = new Observable() {
        @Override
        public void notifyObservers(Object arg) {
            setChanged();
            super.notifyObservers(arg);
        }
    };

    /** The logged-in user, or null before a login. */
    public RosterElementEntity getLocalUserInfo() {
        return localUserInfo;
    }

    public void setLocalUserInfo(RosterElementEntity localUserInfo) {
        this.localUserInfo = localUserInfo;
    }

    /** The IM server's UDP address, which the next login uses. */
    public void setServerAddress(String host, int port) {
        ClientCoreSDK.getInstance().setServerAddress(host, port);
    }

    /**
     * Readies the IM client and registers the handlers of the login answers, the acks and losses
     * of what is sent, and the data that comes in (the first call creates them).
     */
    public synchronized void startServices(Context context) {
        if (loginEvents == null) {
            loginEvents = new LoginEventHandler(context);
            voiceCallProvider = new RealTimeVoiceHandler(context);
        }
        ClientCoreSDK core = ClientCoreSDK.getInstance();
        core.init(context);
        core.setChatBaseEvent(loginEvents);
        core.setChatTransDataEvent(voiceCallProvider);
        core.setMessageQoSEvent(new QosEventHandler(context));
    }

    /**
     * Leaves the IM server and releases the client (its handlers included); the observer then
     * hears of it when needCallback is set.
     */
    public static void logoutAll(Context context, Observer observer, boolean needCallback) {
        ClientCoreSDK.getInstance().release();
        AppSession session = WowChatSdk.getInstance().getImHelper();
        session.cachedMessageManager.stopCachedMessageSenderThread();
        if (needCallback && observer != null) {
            observer.update(null, 0);
        }
    }

    /** Forgets the user and everything loaded for them, before another user logs in. */
    public synchronized void clearSession() {
        localUserInfo = null;
        currentChattingUid = null;
        currentChattingGroupId = null;
        chatHistoryManager = new ChatHistoryManager();
        groupMessageStore = new GroupMessageStore();
        groupCache = new GroupCache();
        rosterProvider = new RosterProvider();
        alarmsProvider = new AlarmsProvider();
        WowChatSdk.getInstance().getRosterByUid().clear();
    }

    /** The friend chat open on screen, or null. */
    public String getCurrentChattingUid() {
        return currentChattingUid;
    }

    public void setCurrentChattingUid(String currentChattingUid) {
        this.currentChattingUid = currentChattingUid;
    }

    /** The group chat open on screen, or null. */
    public String getCurrentChattingGroupId() {
        return currentChattingGroupId;
    }

    public void setCurrentChattingGroupId(String currentChattingGroupId) {
        this.currentChattingGroupId = currentChattingGroupId;
    }

    /** The friend chats' messages. */
    public ChatHistoryManager getFriendHistoryManager() {
        return chatHistoryManager;
    }

    /** The group chats' messages. */
    public GroupMessageStore getGroupMessageStore() {
        return groupMessageStore;
    }

    /** The user's groups. */
    public GroupCache getGroupsProvider() {
        return groupCache;
    }

    /** The user's friends. */
    public RosterProvider getRosterProvider() {
        return rosterProvider;
    }

    /** The recent chats. */
    public AlarmsProvider getAlarmsProvider() {
        return alarmsProvider;
    }

    /** The voice calls and all that the IM link brings in; null before startServices. */
    public RealTimeVoiceHandler getVoiceCallProvider() {
        return voiceCallProvider;
    }

    /** The login answers; null before startServices. */
    public LoginEventHandler getLoginEvents() {
        return loginEvents;
    }

    public Observable getLogoutObservable() {
        return logoutObservable;
    }

    public CachedMessageManager getCachedMessageManager() {
        return cachedMessageManager;
    }

    /** Tells the chat screen when the gift catalog has loaded. */
    public GiftManager getGiftsProvider() {
        return GiftManager.getInstance();
    }

    /** The listener of a call's progress: none, as nothing in the app implements one. */
    public VoiceCallListener getVoiceCallListener() {
        return null;
    }
}
