package app.wowchat;

import android.content.Context;
import android.text.TextUtils;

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

    /** The big-file uploads (ChunkUploader tasks). */
    public synchronized TaskManager getMessageStore() {
        if (uploads == null) {
            uploads = new TaskManager(appContext);
        }
        return uploads;
    }

    /** The big-file download. */
    public synchronized FileDownloadManager getContactStore() {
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
