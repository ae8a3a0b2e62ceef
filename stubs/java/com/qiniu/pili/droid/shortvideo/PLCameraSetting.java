// Stand-in for the short-video recorder SDK: which camera to open and the size of its picture.
package com.qiniu.pili.droid.shortvideo;

public class PLCameraSetting {

    public enum CAMERA_FACING_ID {
        CAMERA_FACING_BACK, CAMERA_FACING_FRONT
    }

    /** The picture's long side to its short side. */
    public enum CAMERA_PREVIEW_SIZE_RATIO {
        RATIO_4_3(4 / 3f), RATIO_16_9(16 / 9f);

        final float longToShort;

        CAMERA_PREVIEW_SIZE_RATIO(float longToShort) {
            this.longToShort = longToShort;
        }
    }

    /** The picture's short side, in pixels. */
    public enum CAMERA_PREVIEW_SIZE_LEVEL {
        SIZE_240P(240), SIZE_360P(360), SIZE_480P(480), SIZE_720P(720), SIZE_960P(960), SIZE_1080P(1080);

        final int shortSide;

        CAMERA_PREVIEW_SIZE_LEVEL(int shortSide) {
            this.shortSide = shortSide;
        }
    }

    CAMERA_FACING_ID cameraId = CAMERA_FACING_ID.CAMERA_FACING_BACK;
    CAMERA_PREVIEW_SIZE_RATIO ratio = CAMERA_PREVIEW_SIZE_RATIO.RATIO_4_3;
    CAMERA_PREVIEW_SIZE_LEVEL level = CAMERA_PREVIEW_SIZE_LEVEL.SIZE_480P;

    public PLCameraSetting setCameraId(CAMERA_FACING_ID cameraId) {
        this.cameraId = cameraId;
        return this;
    }

    public PLCameraSetting setCameraPreviewSizeRatio(CAMERA_PREVIEW_SIZE_RATIO ratio) {
        this.ratio = ratio;
        return this;
    }

    public PLCameraSetting setCameraPreviewSizeLevel(CAMERA_PREVIEW_SIZE_LEVEL level) {
        this.level = level;
        return this;
    }
}
