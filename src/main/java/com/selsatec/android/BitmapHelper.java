/*
 * Writes a Bitmap to a file as JPEG through a stream that is closed on every path.
 */
package com.selsatec.android;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap 工具类.
 */
public class BitmapHelper {

    /** 以 quality（0-100）把 bitmap 压缩为 JPEG 写入 file，成功时返回 true. */
    public static boolean compressToFile(Bitmap bitmap, int quality, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress returns false when encoding fails; that result is returned after finally
            // closes the stream. A missing directory makes FileOutputStream throw, which also
            // gives false.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
