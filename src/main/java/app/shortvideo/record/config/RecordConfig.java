package app.shortvideo.record.config;

import com.qiniu.pili.droid.shortvideo.PLCameraSetting;

/**
 * The recorder's choices, which the screens pick by index (their start extras), and the limits
 * of the take being recorded.
 */
public class RecordConfig {

    public static final double[] recordSpeeds = {0.5, 0.75, 1, 1.5, 2};
    public static final PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO[] previewSizeRatios =
            PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.values();
    public static final PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL[] previewSizeLevels =
            PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.values();
    /** The encoded picture's short side, in pixels: 17 levels from 120 to 1080. */
    public static final int[] encodingSizeLevels = new int[17];
    /** Bits a second. */
    public static final int[] encodingBitrates = {300 * 1000, 500 * 1000, 800 * 1000, 1000 * 1000,
            1200 * 1000, 1600 * 1000, 2000 * 1000, 2500 * 1000, 4000 * 1000};
    public static final int[] audioChannelNums = {1, 2};

    static {
        for (int i = 0; i < encodingSizeLevels.length; i++) {
            encodingSizeLevels[i] = 120 + 60 * i;
        }
    }

    /** The length a take must reach before it may be stopped, and the longest take, in ms. */
    public static long uploadTimeLimitMs;
    public static long maxRecordDurationMs = 10 * 1000;

    /** The front camera: the user films himself. */
    public static PLCameraSetting.CAMERA_FACING_ID defaultCameraId() {
        return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
    }
}
