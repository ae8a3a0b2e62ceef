/*
 * Schedules onTimeout on the main thread timeoutMillis after construction; cancel removes it if it
 * has not run yet.
 */
package com.selsatec.android;

import android.os.Handler;
import android.os.Looper;

/**
 * 超时任务：创建后即开始计时，到时在主线程上调用 onTimeout()，cancel() 可取消.
 */
public abstract class TimeoutTask {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            onTimeout();
        }
    };

    public TimeoutTask(long timeoutMillis) {
        // The timer starts in this constructor, before any subclass constructor body has run.
        handler.postDelayed(timeout, timeoutMillis);
    }

    protected abstract void onTimeout();

    public void cancel() {
        handler.removeCallbacks(timeout);
    }
}
