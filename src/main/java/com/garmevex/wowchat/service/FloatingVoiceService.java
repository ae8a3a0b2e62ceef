/*
 * Bound service that shows a small draggable overlay window with a call-time text; tapping the
 * window brings a given task to the front. onCreate prepares the window parameters, and onBind
 * adds the view, but only on API 23+ with overlay permission granted. onBind also creates a
 * CallTimer that writes its text into the window and returns a binder. The binder's hide removes
 * the window and drops the timer, and its startTimer starts the timer. The public static isShowing
 * is set true when the view is added and false when it is hidden.
 */
package com.garmevex.wowchat.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.selsatec.android.widget.CallTimer;

import com.zb.global.R;
import app.util2.CommonUtils2;

public class FloatingVoiceService extends Service {
    public static final String TAG = FloatingVoiceService.class.getSimpleName();

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View floatView;
    private TextView timeView;

    /**
     * Static, so it can be read without a binding; it reflects only the last add or hide done by
     * this service.
     */
    public static boolean isShowing = false;
    private Context context;

    /**
     * Taken from the CurrentTime intent extra and passed unchanged to CallTimer.setTime.
     */
    private int[] currentTime;
    private CallTimer timer = null;

    /**
     * 开启计时器
     */
    private void startTimer() {
        // Once hide has cleared the timer, or when no window was added, this is a no-op.
        if (this.floatView != null && timer != null) {
            timer.onStart();
        }
    }

    private void showFloatingView(final int taskId) {
        // Below API 23 nothing is added: floatView stays null and isShowing stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                // Inflated with no parent, because the view goes straight into the WindowManager,
                // not into a view hierarchy.
                floatView = LayoutInflater.from(this).inflate(R.layout.wc_floating_voice_layout, null, false);
                timeView = floatView.findViewById(R.id.wc_tv_floating_voice_time);
                // The drag listener returns false, so the view's own touch handling and the click
                // listener below still run.
                floatView.setOnTouchListener(new TouchDragListener());
                floatView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
                        // taskId is 0 when the bind intent had no TaskId extra.
                        manager.moveTaskToFront(taskId, 0);
                    }
                });
                // Uses the layoutParams built in onCreate, which runs before onBind.
                windowManager.addView(floatView, layoutParams);//添加悬浮窗到WindowsManager
                isShowing = true;
            }
        }
    }

    private void hideFloatingView() {
        if (this.floatView != null) {
            Log.i(TAG, "removeView");
            try{
                windowManager.removeView(this.floatView);
            }catch (Exception e){
                // A failed removal is only logged; the timer and isShowing are still reset below.
                Log.e(TAG, e.getMessage());
            }
            if (this.timer != null){
                this.timer.onStop();
                // Dropping the timer is what turns later binder startTimer calls into no-ops.
                this.timer = null;
            }
            FloatingVoiceService.isShowing = false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // With CurrentTime the shown window's timer runs from that value at once; without it a
        // waiting text shows until the binder's startTimer is called. No window, no timer.
        this.currentTime = intent.getIntArrayExtra("CurrentTime");
        // Defaults to 0 when the extra is absent.
        int taskId = intent.getIntExtra("TaskId", 0);
        showFloatingView(taskId);

        this.timer = new CallTimer(this.context) {
            @Override
            protected void onTimeText(String text) {
                timeView.setText(text);
            }
        };

        if (this.currentTime != null && this.floatView != null) {
            // The timer is started before setTime, so the shown time begins at the passed value.
            this.timer.onStart();
            timer.setTime(this.currentTime);
        } else if (this.timeView != null) {
            this.timeView.setText("等待接听");
        }
        // A new binder is returned on each bind; its methods act on this service's shared fields.
        return new FloatingVoiceBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept for the click listener and for the CallTimer built in onBind.
        this.context = this;
        //get the WindowManager
        this.windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        this.layoutParams = new WindowManager.LayoutParams();
        // API 26+ needs TYPE_APPLICATION_OVERLAY for app overlay windows; older releases use
        // TYPE_PHONE.
        this.layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        //设置图片格式，效果为背景透明。
        this.layoutParams.format = PixelFormat.RGBA_8888;
        //设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With top-left gravity, x and y are offsets from the top-left corner, so the drag
        // listener can add its deltas straight to them.
        this.layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        //设置悬浮窗口长宽数据
        this.layoutParams.width = CommonUtils2.dpToPx(this, 100.0F);
        this.layoutParams.height = CommonUtils2.dpToPx(this, 129.0F);
        // Uses the first element of getScreenSize minus 100 pixels; the 100 here is in pixels,
        // while the width above is in dp.
        this.layoutParams.x = CommonUtils2.getScreenSize(this)[0] - 100;
        // 100 pixels from the top.
        this.layoutParams.y = 0 + 100;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
    }

    public class FloatingVoiceBinder extends Binder {
        public void hide() {
            hideFloatingView();
        }

        public void startTimer() {
            FloatingVoiceService.this.startTimer();
        }
    }

    /**
     * 浮动事件监听器
     */
    private class TouchDragListener implements View.OnTouchListener {
        /**
         * Holds the last raw pointer position, updated on every move, so each move adds only the
         * step since the previous event.
         */
        private int downX, downY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    // Example: a down at (500,300) then a move to (520,290) adds 20 to x and
                    // subtracts 10 from y, and (520,290) becomes the new base.
                    int movedX = nowX - downX;
                    int movedY = nowY - downY;
                    downX = nowX;
                    downY = nowY;
                    layoutParams.x = layoutParams.x + movedX;
                    layoutParams.y = layoutParams.y + movedY;
                    // Must be given the same params object, since the new x and y were written
                    // into it.
                    windowManager.updateViewLayout(v, layoutParams);
                    break;
                default:
                    break;
            }
            // Not consuming the event lets a tap still reach the click listener that brings the
            // task to the front.
            return false;
        }
    }
}
