package app.wowchat;

import android.content.Context;

import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.logic.alarm.AlarmsProvider;
import com.garmevex.wowchat.logic.chat_friend.history.ChatHistoryManager;
import com.garmevex.wowchat.logic.chat_friend.history.RosterProvider;
import com.garmevex.wowchat.logic.chat_friend.voice2.VoiceCallListener;
import com.garmevex.wowchat.logic.chat_group.cache.GroupCache;
import com.garmevex.wowchat.logic.chat_group.cache.GroupMessageStore;

import net.openmob.mobileimsdk.android.ClientCoreSDK;
import net.openmob.mobileimsdk.android.event.ChatBaseEvent;
import net.openmob.mobileimsdk.android.event.ChatTransDataEvent;

import java.util.Observable;
import java.util.Observer;

import app.chat.qos.QosEventHandler;
import app.util2.AppLogger;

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
    /** app.chat.qos.RealTimeVoiceHandler: the voice calls and all that the IM link brings in. */
    private ChatTransDataEvent voiceCallProvider;
    /** app.chat.qos.LoginEventHandler: the IM server's answers to the logins. */
    private ChatBaseEvent loginEvents;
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
            loginEvents = (ChatBaseEvent) newHandler("app.chat.qos.LoginEventHandler", context);
            voiceCallProvider = (ChatTransDataEvent) newHandler("app.chat.qos.RealTimeVoiceHandler", context);
        }
        ClientCoreSDK core = ClientCoreSDK.getInstance();
        core.init(context);
        core.setChatBaseEvent(loginEvents);
        core.setChatTransDataEvent(voiceCallProvider);
        core.setMessageQoSEvent(new QosEventHandler(context));
    }

    /**
     * The handlers of the login answers and of the data reach the screens (notifications, chat
     * screens), so the session, which every part of the app uses, names them only here; a handler
     * whose class is not in the app is left out.
     */
    private static Object newHandler(String className, Context context) {
        try {
            return Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            AppLogger.errorWithThrowable("AppSession", e);
            return null;
        }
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

    /** The voice calls and all that the IM link brings in (a RealTimeVoiceHandler); null before startServices. */
    public ChatTransDataEvent getVoiceCallProvider() {
        return voiceCallProvider;
    }

    /** The login answers (a LoginEventHandler); null before startServices. */
    public ChatBaseEvent getLoginEvents() {
        return loginEvents;
    }

    public Observable getLogoutObservable() {
        return logoutObservable;
    }

    public CachedMessageManager getCachedMessageManager() {
        return cachedMessageManager;
    }

    /** The listener of a call's progress: none, as nothing in the app implements one. */
    public VoiceCallListener getVoiceCallListener() {
        return null;
    }
}
