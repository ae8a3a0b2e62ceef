/*
 * Process-wide sound helper: a single instance, built lazily from the application context, holds a
 * SoundPool of up to four streams and maps raw resource ids to pool sound ids. c(raw) plays a
 * sound at once when it is already loaded. On the first call for a resource it only starts
 * loading, and the load-complete listener plays the sound once loading succeeds.
 */
package com.selsatec.android;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * 提示音管理（单例）：b(context) 取得实例，a(raw) 为 raw 资源建一个 MediaPlayer，c(raw) 播放一次短提示音.
 */
public class SoundManager {
    private static SoundManager instance;

    private final Context context;
    private final SoundPool soundPool;
    /** raw 资源 id -> SoundPool 中的声音 id */
    private final SparseIntArray soundIds = new SparseIntArray();

    private SoundManager(Context context) {
        // The application context keeps the singleton from holding on to an activity.
        this.context = context.getApplicationContext();
        this.soundPool = new SoundPool.Builder().setMaxStreams(4).build();
        // 第一次播放时声音要先加载，加载完成后再播放
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int soundId, int status) {
                // Status 0 means the load succeeded. Loads start only from the first c() for a
                // resource, so each sound plays once when its load finishes.
                if (status == 0) {
                    pool.play(soundId, 1, 1, 0, 0, 1);
                }
            }
        });
    }

    public static synchronized SoundManager b(Context context) {
        if (instance == null) {
            instance = new SoundManager(context);
        }
        return instance;
    }

    /** 为 raw 资源建一个 MediaPlayer（由调用者启动与释放）. */
    public MediaPlayer a(int rawRes) {
        return MediaPlayer.create(context, rawRes);
    }

    /** 播放 raw 资源的短提示音. */
    public void c(int rawRes) {
        // SparseIntArray returns 0 for a missing key, which is taken as not loaded yet; if load
        // itself returns 0, the next call tries loading again.
        int soundId = soundIds.get(rawRes);
        if (soundId != 0) {
            soundPool.play(soundId, 1, 1, 0, 0, 1);
        } else {
            soundIds.put(rawRes, soundPool.load(context, rawRes, 1));
        }
    }
}
