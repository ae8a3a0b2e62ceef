/*
 * Plays one audio file at a time through MediaPlayer, on the music stream when speakerOn is true
 * and on the voice-call stream otherwise. The player field is the playing state. play() stops any
 * current playback first, and stop() releases the player and tells the onStop observer. That
 * observer therefore fires on completion, on an explicit stop, and when a new play() replaces
 * playback in progress. release() frees the player without any notification.
 */
package com.selsatec.android;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.Observer;

/**
 * 语音文件播放器：speakerOn 为 false 时从听筒播放。播放停止（播完或 stop()）时通知 onStop 观察者，
 * 播完时再通知 setOnCompleteObserver 设置的观察者.
 */
public class AudioPlayer {
    private final Context context;
    private final boolean speakerOn;
    private final Observer onStopObserver;
    private Observer onCompleteObserver;
    private MediaPlayer player;

    public AudioPlayer(Context context, boolean speakerOn, Observer onStopObserver) {
        this.context = context;
        this.speakerOn = speakerOn;
        this.onStopObserver = onStopObserver;
    }

    public void setOnCompleteObserver(Observer onCompleteObserver) {
        this.onCompleteObserver = onCompleteObserver;
    }

    /** 播放 path 指向的文件，先停止正在进行的播放. */
    public void play(String path) throws IOException {
        stop();
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(speakerOn);
        MediaPlayer mp = new MediaPlayer();
        mp.setAudioStreamType(speakerOn ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer m) {
                // stop() runs first, so onStopObserver fires before onCompleteObserver and player
                // is already null when the completion observer runs.
                stop();
                if (onCompleteObserver != null) {
                    onCompleteObserver.update(null, null);
                }
            }
        });
        try {
            mp.setDataSource(path);
            // prepare() is synchronous and blocks the calling thread until the file is ready.
            mp.prepare();
        } catch (IOException e) {
            mp.release();
            throw e;
        }
        // Assigned only after prepare succeeds, so a file that fails to load leaves player null
        // and a later stop() does nothing.
        player = mp;
        mp.start();
    }

    /** 停止播放；正在播放时通知 onStop 观察者. */
    public void stop() {
        if (player != null) {
            release();
            if (onStopObserver != null) {
                onStopObserver.update(null, null);
            }
        }
    }

    /** 释放播放器，不通知观察者. */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
