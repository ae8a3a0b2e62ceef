/*
 * Resolves a Uri to a local File.
 */
package com.selsatec.android;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Uri 工具类.
 */
public class UriHelper {

    /** 取得 uri 指向的本地文件：file 或无 scheme 的 uri 取其路径，content uri 查其 DATA 列；取不到时返回 null. */
    public static File getFileFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri without a scheme is treated like a file path.
        if (scheme == null || "file".equals(scheme)) {
            return uri.getPath() == null ? null : new File(uri.getPath());
        }
        if ("content".equals(scheme)) {
            Cursor c = null;
            try {
                // Reads the media DATA column; a provider without that row or value gives null.
                // The cursor is closed on every path, including the early return.
                c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (c != null && c.moveToFirst() && c.getString(0) != null) {
                    return new File(c.getString(0));
                }
            } catch (RuntimeException e) {
                return null;
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return null;
    }
}
