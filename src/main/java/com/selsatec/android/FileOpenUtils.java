/*
 * Hands a local file to whatever activity can view it, choosing the MIME type from the file's
 * extension.
 */
package com.selsatec.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.selsatec.epc.common.file.FileHelper;

import java.io.File;

/**
 * 用系统中能打开文件的程序打开本地文件.
 */
public class FileOpenUtils {

    /** 按扩展名的 MIME 类型打开文件；没有能打开它的程序时返回 false. */
    public static boolean openFile(Activity activity, String path) {
        String ext = FileHelper.getFileExName(path);
        String mime = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), mime == null ? "*/*" : mime);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
