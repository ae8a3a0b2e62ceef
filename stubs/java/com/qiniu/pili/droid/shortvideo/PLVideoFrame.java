// Stand-in for the short-video recorder SDK: one frame of the camera's picture. The stand-in
// camera's picture is one solid colour (see PLShortVideoRecorder).
package com.qiniu.pili.droid.shortvideo;

import android.graphics.Bitmap;

public class PLVideoFrame {

    private final int width;
    private final int height;
    private final long timestampMs;
    private final int color;

    PLVideoFrame(int width, int height, long timestampMs, int color) {
        this.width = width;
        this.height = height;
        this.timestampMs = timestampMs;
        this.color = color;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getTimestampMs() {
        return timestampMs;
    }

    public Bitmap toBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
