/*
 * Builds a path for a new photo in the public Pictures directory.
 */
package com.selsatec.android;

import android.os.Environment;

import java.io.File;

/**
 * 图片文件工具类.
 */
public class ImageFileHelper {

    /** 在系统的图片目录中为一张新的 JPEG 图片取一个路径（必要时建立该目录）. */
    public static String newImageFilePath() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // Named after the current milliseconds, as IMG_<millis>.jpg, so two calls in the same
        // millisecond return the same path; the file itself is not created.
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }
}
