package app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Storage paths.
 */
public class PathUtils {

    /** The folder subDir on the external storage (the app's own files folder when there is none). */
    public static String getStoragePath(Context context, String subDir) {
        File root = Environment.getExternalStorageDirectory();
        if (root == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = context.getFilesDir();
        }
        return new File(root, subDir).getAbsolutePath();
    }
}
