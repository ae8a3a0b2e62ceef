/*
 * Decodes image files at a reduced size to save memory.
 */
package com.selsatec.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片解码工具类.
 */
public class ImageHelper {

    /** 解码 path 时使图片不超出 maxWidth x maxHeight 的采样率（2 的幂）. */
    public static int computeSampleSize(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels. Example: a
        // 4000x3000 image with a 1000x1000 limit doubles the sample size to 4, which decodes at
        // 1000x750.
        BitmapFactory.decodeFile(path, opts);
        int sampleSize = 1;
        while (opts.outWidth / sampleSize > maxWidth || opts.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /** 以采样率 sampleSize 解码 path，失败时返回 null. */
    public static Bitmap decodeBitmap(String path, int sampleSize) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, opts);
    }
}
