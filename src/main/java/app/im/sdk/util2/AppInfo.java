package app.im.sdk.util2;

import android.content.Context;

/**
 * The app's own package information.
 */
public class AppInfo {

    /** The app's version name, or null when the package manager does not know it. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }
}
