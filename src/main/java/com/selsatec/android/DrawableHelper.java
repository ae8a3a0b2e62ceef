/*
 * Loads a Drawable from an image file path by delegating to Drawable.createFromPath.
 */
package com.selsatec.android;

import android.graphics.drawable.Drawable;

/**
 * Drawable 工具类.
 */
public class DrawableHelper {

    /** 从图片文件加载 Drawable，失败时返回 null. */
    public static Drawable loadDrawable(String path) {
        return Drawable.createFromPath(path);
    }
}
