// Stand-in for the VV audio/video SDK's media controller: the audio device, the camera feed and
// the media link are not rebuilt. It accepts the calls and reports success.
package com.vc.core;

import android.content.Context;
import android.view.SurfaceHolder;

public class VcController {

    private static VcController instance;

    /** Microphone and sound switches, set by the call screen. */
    public boolean mMicphone;
    public boolean mSound;
    /** While set, the camera sends no frames. */
    public boolean mPauseVideo;

    private Context appContext;

    public static synchronized VcController getInstance() {
        if (instance == null)
            instance = new VcController();
        return instance;
    }

    public void init(Context context) {
        appContext = context;
    }

    public void uninit() {
    }

    public Context getAppContext() {
        return appContext;
    }

    public boolean initAudio(Context context, int mode) {
        return true;
    }

    public void startAudio() {
    }

    public void startCamera(SurfaceHolder holder) {
    }

    public void closeCamera() {
    }

    /** A camera frame for the peer; with no media link it goes nowhere. */
    public void sendData(long account, byte[] data, int format, int width, int height, int degree,
                         int fps, boolean frontCamera, int bitrate) {
    }
}
