package com.selsatec.android;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

/**
 * Loads an image (a URL or a local path) into an ImageView through Glide. placeholder and error
 * are drawable ids, 0 for none; round crops to a circle; updateTime is the image's version, so an
 * image whose time changed is loaded again instead of coming from the cache.
 */
public class ImageLoadHelper {

    public static void loadImage(Context context, ImageView view, int placeholder, int error, String url, boolean round) {
        loadImage(context, view, placeholder, error, url, round, 0, 0, -1L, false);
    }

    public static void loadImage(Context context, ImageView view, int placeholder, int error, String url, boolean round, long updateTime) {
        loadImage(context, view, placeholder, error, url, round, 0, 0, updateTime, false);
    }

    /** isText tells that url is only a file name; Glide is handed it like any other path. */
    public static void loadAvatar(Context context, ImageView view, int placeholder, int error, String url, boolean round, long updateTime, boolean isText) {
        loadImage(context, view, placeholder, error, url, round, 0, 0, updateTime, isText);
    }

    /** width and height, when above 0, give the size the image is decoded at. */
    public static void loadImage(Context context, ImageView view, int placeholder, int error, String url, boolean round
            , int width, int height, long updateTime, boolean isText) {
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(error)
                .signature(new ObjectKey(updateTime));
        if (round)
            options = options.circleCrop();
        if (width > 0 && height > 0)
            options = options.override(width, height);
        Glide.with(context).load(url).apply(options).into(view);
    }
}
