package app.wowchat;

import android.content.Context;
import android.text.TextUtils;

import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.logic.chat_friend.history.RosterProvider;
import com.garmevex.wowchat.logic.pluginlist.MsgPluginMBean;
import com.garmevex.wowchat.logic.pluginlist.PluginListBean;
import com.garmevex.wowchat.sdkinfo.bean.MedalBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.file.download.FileDownloadManager;
import app.file.download.TaskManager;
import app.util2.PreferenceHelper;

/**
 * The SDK's hub: the app context, the work directories, the session and every server address.
 * The addresses come from the settings that WowChatSDKManager.setDnsValue stores (csshttps for
 * HTTP, cssudp for IM); refreshConfig rebuilds every URL from httpServerHost.
 */
public class WowChatSdk {
    private static Context appContext;
    private static WowChatSdk instance;

    /** The production environment (WowChatSDKManager.setIsPrdEnv): setDnsValue applies only then. */
    public static boolean secureMode = false;
    /** The HTTP server: "host:port" (https) or a URL with its scheme; the csshttps setting. */
    public static String httpServerHost = "";
    /** The IM server "host:port"; the cssudp setting. */
    public static String voiceServerHost = "";

    public static String servletRootUrl;
    public static String baseUrl;
    public static String walletBaseUrl;
    public static String imageDownloadUrl;
    public static String binaryDownloadUrl;
    public static String bigFileUploadUrl;
    public static String bigFileDownloadUrl;
    public static String msgImageUploadUrl;
    public static String msgVoiceUploadUrl;
    public static String myVoiceUploadUrl;

    public final WorkDirectory workDirs = new WorkDirectory();
    private final AppSession imHelper = new AppSession();
    /** Callers whose voice call rang here: false while it rings, true once the call screen took it or they cancelled. */
    public final Map<String, Boolean> voiceCallHandledMap = new HashMap<String, Boolean>();
    private final HashMap<String, RosterElementEntity> rosterByUid = new HashMap<String, RosterElementEntity>();
    private ArrayList<MedalBean> medals;
    private PluginListBean pluginList;
    private ArrayList<MsgPluginMBean> msgPlugins;
    private volatile boolean initialized;
    private TaskManager uploads;
    private FileDownloadManager downloads;

    private WowChatSdk() {
        refreshConfig();
    }

    public static synchronized WowChatSdk getInstance() {
        if (instance == null) {
            instance = new WowChatSdk();
        }
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** Keeps the app context and takes the server addresses from the stored settings. */
    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        httpServerHost = PreferenceHelper.getCssHttps(appContext);
        if (!TextUtils.isEmpty(PreferenceHelper.getCssUdp(appContext))) {
            voiceServerHost = PreferenceHelper.getCssUdp(appContext);
        }
        getInstance().refreshConfig();
    }

    public AppSession getImHelper() {
        return imHelper;
    }

    /** Starts the IM services of the session (see AppSession.startServices). */
    public void startServices() {
        imHelper.startServices(appContext);
    }

    /** The user's customers and friends (the customer list of the login), by uid. */
    public HashMap<String, RosterElementEntity> getRosterByUid() {
        return rosterByUid;
    }

    /**
     * Takes the customer list that the server sent, friends included (null: the request failed,
     * the lists stay); the friends among them become the session's roster.
     */
    public void updateRoster(ArrayList<RosterElementEntity> roster) {
        if (roster == null) return;
        synchronized (rosterByUid) {
            rosterByUid.clear();
            for (RosterElementEntity e : roster) {
                rosterByUid.put(e.getUser_uid(), e);
            }
        }
        imHelper.getRosterProvider().setFriends(appContext, roster);
    }

    /** Tells of changes to the friends' details. */
    public RosterProvider getRosterNotifier() {
        return imHelper.getRosterProvider();
    }

    public ArrayList<MedalBean> getMedals() {
        return medals;
    }

    public void setMedals(ArrayList<MedalBean> medals) {
        this.medals = medals;
    }

    /** The medals by their label index (a message's showLabelIndex). */
    public Map<String, MedalBean> getMedalsByType() {
        Map<String, MedalBean> byType = new LinkedHashMap<String, MedalBean>();
        if (medals != null) {
            for (MedalBean m : medals) {
                byType.put(m.getUserTypeIndex(), m);
            }
        }
        return byType;
    }

    public PluginListBean getPluginList() {
        return pluginList;
    }

    public void setPluginList(PluginListBean pluginList) {
        this.pluginList = pluginList;
    }

    public ArrayList<MsgPluginMBean> getMsgPlugins() {
        return msgPlugins;
    }

    public void setMsgPlugins(ArrayList<MsgPluginMBean> msgPlugins) {
        this.msgPlugins = msgPlugins;
    }

    /** Whether the IM server took this session's login (and the device had a network since). */
    public boolean isLoggedIn() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /** The big-file uploads (ChunkUploader tasks). */
    public synchronized TaskManager getMessageStore() {
        if (uploads == null) {
            uploads = new TaskManager(appContext);
        }
        return uploads;
    }

    /** The big-file download. */
    public synchronized FileDownloadManager getFileDownloadManager() {
        if (downloads == null) {
            downloads = new FileDownloadManager(appContext);
        }
        return downloads;
    }

    /** Rebuilds every URL from httpServerHost. */
    public void refreshConfig() {
        String root = httpServerHost == null ? "" : httpServerHost.replaceAll("/+$", "");
        if (!root.contains("://")) {
            root = "https://" + root;
        }
        servletRootUrl = root;
        baseUrl = root;
        walletBaseUrl = root + "/wallet";
        bigFileUploadUrl = root + "/BigFileUploader";
        bigFileDownloadUrl = root + "/BigFileDownloader";
        binaryDownloadUrl = root + "/BinaryDownloader";
        imageDownloadUrl = binaryDownloadUrl;
        msgImageUploadUrl = root + "/BinaryUploader";
        msgVoiceUploadUrl = msgImageUploadUrl;
        myVoiceUploadUrl = msgImageUploadUrl;
    }
}
