package com.selsatec.android.widget;

import android.content.Context;
import android.os.Handler;

/**
 * 通话计时器：onStart() 后每秒以 "mm:ss"（满一小时为 "h:mm:ss"）形式的时长调用 onTimeText().
 */
public abstract class CallTimer {
    private final Handler handler;
    private long seconds = 0;
    private boolean running = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            onTimeText(getTimeText());
            handler.postDelayed(this, 1000);
        }
    };

    public CallTimer(Context context) {
        this.handler = new Handler(context.getMainLooper());
    }

    protected abstract void onTimeText(String text);

    /** 从 0 开始计时；已在计时中时不做任何事. */
    public void onStart() {
        if (running) {
            return;
        }
        running = true;
        seconds = 0;
        onTimeText(getTimeText());
        handler.postDelayed(tick, 1000);
    }

    /** 停止计时，时长保留到下次 onStart(). */
    public void onStop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public boolean isRunning() {
        return running;
    }

    /** 当前时长 {时, 分, 秒}. */
    public int[] getCurrentTime() {
        return new int[]{(int) (seconds / 3600), (int) (seconds / 60 % 60), (int) (seconds % 60)};
    }

    /** 以 getCurrentTime() 的形式设置当前时长. */
    public void setTime(int[] time) {
        seconds = time[0] * 3600L + time[1] * 60L + time[2];
    }

    public String getTimeText() {
        int[] t = getCurrentTime();
        return t[0] > 0 ? String.format("%d:%02d:%02d", t[0], t[1], t[2]) : String.format("%02d:%02d", t[1], t[2]);
    }
}
