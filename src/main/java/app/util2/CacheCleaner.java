/*
 * Wipes the app's local data: the cache and files directories, the databases and shared_prefs
 * folders under the package data path, the SDK work folder, and the external cache when external
 * storage is mounted. Each target goes through deleteRecursive, which removes children before
 * their directory.
 */
package app.util2;

import android.content.Context;
import android.os.Environment;

import app.wowchat.WowChatSdk;

import java.io.File;

/**
 * 缓存清理者（用于清理app的缓存目录数据）
 */
public class CacheCleaner {
    /**
     * 清理应用缓存
     */
    public static void clearAppCache(Context context) {
        // 清除内部缓存
        deleteRecursive(context.getCacheDir());
        // Deleting these folders removes every SQLite database and SharedPreferences file, not
        // only cached data.
        deleteRecursive(new File("/data/data/" + context.getPackageName()
                + "/databases"));
        deleteRecursive(new File("/data/data/" + context.getPackageName()
                + "/shared_prefs"));
        deleteRecursive(context.getFilesDir());


        File workFolder = new File(WowChatSdk.getInstance().workDirs.path);

        if(workFolder.exists()){
           String path =  WowChatSdk.getInstance().workDirs.path;
            deleteRecursive(new File(path));
        }

        // The external cache is only touched while external storage reports MEDIA_MOUNTED.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 清除外部缓存, 调用系统api
            deleteRecursive(context.getExternalCacheDir());
        }

    }

    private static boolean deleteRecursive(File dir) {

        // getExternalCacheDir can return null. That case is reported as false and nothing is
        // deleted.
        if (dir == null) {
            return false;
        }

        if (dir.isDirectory()) {
            // A directory is deleted only if every child was removed. A failing child keeps its
            // parent in place, but its remaining siblings are still tried.
            String[] children = dir.list();
            boolean allDeleted = true;
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(dir, children[i]));
                if (!success) {
                    allDeleted = false;
                }
            }
            if (!allDeleted) {
                return false;
            }
        }
        // The directory is now empty so delete it
        return dir.delete();
    }

}
