/*
 * Records microphone audio to an AMR-NB file with MediaRecorder. While recording, it reports the
 * elapsed milliseconds to the subclass's b(long) every PROGRESS_INTERVAL ms on the main thread.
 * The non-null recorder field is the recording state: d(path) sets it along with filePath and
 * startTime, and i() and g() clear it and cancel the progress callback. a() works out the elapsed
 * time from startTime while recording and returns the stored duration after i().
 */
package com.selsatec.android;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * AMR 录音机：d(path) 开始录音到 path，录音中在主线程上定时以已录时长（毫秒）回调 b(long)，
 * i() 停止并返回文件路径，a() 为录音时长，f() 是否在录音，g() 复位.
 */
public abstract class AmrRecorder {
    private static final long PROGRESS_INTERVAL = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private long duration;

    /**
     * Reposts itself after each report, so reports continue until removeCallbacks in g() or i();
     * at 200 ms, a 1-second recording gets about five calls.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            b(a());
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public AmrRecorder(Activity activity) {
    }

    /** 录音中的进度回调，参数为已录时长（毫秒）. */
    protected abstract void b(long timeInMillis);

    /** 复位：放弃正在进行的录音. */
    public void g() {
        handler.removeCallbacks(progress);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        filePath = null;
        duration = 0;
    }

    /** 开始录音到 path. */
    public void d(String path) throws IOException {
        // Releasing any earlier recorder first keeps a second d() from leaking the previous
        // MediaRecorder.
        g();
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            r.setOutputFile(path);
            r.prepare();
            r.start();
        } catch (IOException | RuntimeException e) {
            r.release();
            throw e;
        }
        recorder = r;
        filePath = path;
        startTime = System.currentTimeMillis();
        handler.postDelayed(progress, PROGRESS_INTERVAL);
    }

    /** 录音时长（毫秒）：录音中为已录时长，停止后为本次录音的时长. */
    public long a() {
        return recorder != null ? System.currentTimeMillis() - startTime : duration;
    }

    /** 是否正在录音. */
    public boolean f() {
        return recorder != null;
    }

    /** 停止录音并返回录音文件的路径. */
    public String i() {
        handler.removeCallbacks(progress);
        // Captured before recorder is cleared, since a() counts from startTime only while recorder
        // is non-null; from then on a() returns this stored value.
        duration = a();
        MediaRecorder r = recorder;
        recorder = null;
        try {
            r.stop();
        } finally {
            r.release();
        }
        return filePath;
    }
}
