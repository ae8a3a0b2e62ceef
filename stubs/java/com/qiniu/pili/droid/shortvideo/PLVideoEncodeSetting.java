// Stand-in for the short-video recorder SDK: the video encoder setting. The size level is the
// short side of the encoded picture in pixels.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public class PLVideoEncodeSetting {

    private int encodingSizeLevel;
    private int encodingBitrate;
    private boolean hwCodecEnabled;
    private boolean constFrameRate;
    private int rotationInMetadata;

    public PLVideoEncodeSetting(Context context) {
    }

    public PLVideoEncodeSetting setEncodingSizeLevel(int sizeLevel) {
        encodingSizeLevel = sizeLevel;
        return this;
    }

    /** Bits a second. */
    public PLVideoEncodeSetting setEncodingBitrate(int bitrate) {
        encodingBitrate = bitrate;
        return this;
    }

    public PLVideoEncodeSetting setHWCodecEnabled(boolean enabled) {
        hwCodecEnabled = enabled;
        return this;
    }

    public PLVideoEncodeSetting setConstFrameRateEnabled(boolean enabled) {
        constFrameRate = enabled;
        return this;
    }

    /** 0, 90, 180 or 270: how a player turns the picture. */
    public PLVideoEncodeSetting setRotationInMetadata(int rotation) {
        rotationInMetadata = rotation;
        return this;
    }
}
