package im.sdk.core.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import app.wowchat.WowChatSdk;

/**
 * The device and app details that the wallet headers name ("dm").
 */
public class DeviceInfo {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The app's versionName, or "" when the package can't be read. */
    public static String getAppVersion() {
        Context context = WowChatSdk.getAppContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
