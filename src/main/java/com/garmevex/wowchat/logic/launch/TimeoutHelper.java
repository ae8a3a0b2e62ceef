/*
 * Keeps one shared timer for the IM connection. scheduleTimeout posts a task after a fixed delay
 * and cancelTimeout withdraws it; if the task runs, it calls the observer set last, with null
 * arguments.
 */
package com.garmevex.wowchat.logic.launch;

import android.os.Handler;

import java.util.Observer;

//引起超时是单例模式
public class TimeoutHelper
{
    private static TimeoutHelper instance = null;
    private TimeoutHelper()
    {
        super();
        this.initHandler();
    }

    public static TimeoutHelper getInstance()
    {
        if (instance == null)
        {
            instance = new TimeoutHelper();
        }
        return instance;
    }

    private Handler handler = null;
    private Runnable timeoutTask = null;
    private Observer observer = null;

    private void initHandler()
    {
        // Handler() binds to the looper of the thread that first calls getInstance, so the task
        // runs on that thread.
        this.handler = new Handler();
        this.timeoutTask = new Runnable()
        {
            @Override
            public void run()
            {
                if(observer != null)
                    observer.update(null, null);
            }
        };
    }

    public void setObserver(Observer observer)
    {
        this.observer = observer;
    }

    public void scheduleTimeout()
    {
        // 6秒钟后连接超时
        int delayMillis = 1000 * 6;
        this.handler.postDelayed(this.timeoutTask, delayMillis);
    }

    public void cancelTimeout()
    {
        // Removes every pending post of the task, so repeated schedules are all withdrawn.
        this.handler.removeCallbacks(this.timeoutTask);
    }
}
