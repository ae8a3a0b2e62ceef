/*
 * Base class that owns the audio side of a voice call for one activity. initProvider must run
 * before startAudio, since it fetches and initialises the shared VcController that startAudio
 * relies on. release undoes the setup by uninitialising the controller and switching the
 * speakerphone back on.
 */
package com.garmevex.wowchat.logic.chat_friend.voice2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.vc.core.VcController;

import app.util2.AppLogger;

public class RealTimeVoiceProvider {
    private static final String TAG = "e";

    protected AudioManager audioManager = null;
    protected VcController controller;
    protected Activity activity = null;

    public RealTimeVoiceProvider(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns false without touching audio if initProvider has not run; otherwise it returns the
     * initAudio result, and audio is started only when that result is true.
     */
    protected boolean startAudio() {
        boolean start = false;
        if (controller != null) {
            start = controller.initAudio(activity.getApplicationContext(), 0);
            if (start)
                controller.startAudio();
        } else {
            AppLogger.debug(TAG, "audioStart fail,myController is null");
        }
        return start;
    }

    protected void initProvider() {
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The controller is the library-wide singleton, so every provider instance shares it.
        controller = P2PManager.getInstance(activity).getVcController();
        controller.init(activity.getApplicationContext());  // 初始化视频和语音对象
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
    }

    protected void release() {
        AppLogger.info(TAG, "RealTimeVoiceProvider.release begin...");

        if (controller != null)
            controller.uninit();
        // audioManager is cleared after use, so a repeated release skips the speakerphone reset.
        if (null != audioManager) {
            audioManager.setSpeakerphoneOn(true);
            audioManager = null;
        }

        AppLogger.info(TAG, "RealTimeVoiceProvider.release end...");
    }
}
