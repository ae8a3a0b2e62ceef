/*
 * Shows a toast with a custom inflated view holding a message and an icon picked by TOAST_TYPE,
 * centered on screen. init builds the view once from the constructor's arguments. For a duration
 * of 0 or 1, show relies on the standard short or long length; for any other value it posts a
 * delayed message whose handler cancels this toast after that many milliseconds.
 */
package com.zb.zb_usercenter.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zb.global.R;

public class CustomToast extends Toast {

    private Context context;
    private View v;
    private String text;
    private int mDuration;
    private ImageView iconView;
    private TextView textView;

    public enum TOAST_TYPE{
        normal(0),
        success(1),
        fail(2);

        private final int value;

        TOAST_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Maps stored ints back to types; 0 and any unknown value become normal.
         */
        public static TOAST_TYPE create(int value){
            switch (value){
                case 1:
                    return success;
                case 2:
                    return fail;
                case 0:
                    default:
                        return normal;
            }
        }
    }

    private TOAST_TYPE toastType;

    public CustomToast(Context context, String text, int duration) {
        super(context);
        this.context = context;
        this.text = text;
        this.mDuration = duration;
        this.toastType = TOAST_TYPE.normal;
        init();
    }

    public CustomToast(Context context, String text, int duration,TOAST_TYPE type){
        super(context);
        this.context = context;
        this.text = text;
        this.mDuration = duration;
        this.toastType = type;
        init();
    }

    private void init() {
        v = View.inflate(context, R.layout.view_custom_toast, null);
        this.setView(v);
        textView = v.findViewById(R.id.toast_hint);
        textView.setText(text);
        iconView = v.findViewById(R.id.toast_icon);
        switch (toastType){
            case normal:
                iconView.setImageDrawable(context.getDrawable(R.mipmap.icon_toast_normal));
                break;
            case success:
                iconView.setImageDrawable(context.getDrawable(R.mipmap.icon_toast_success));
                break;
            case fail:
                iconView.setImageDrawable(context.getDrawable(R.mipmap.icon_toast_fail));
                break;
        }

        // 0 selects the short toast length and every other value the long one, so a millisecond
        // duration is shown as a long toast that the delayed cancel can cut short.
        if(mDuration == 0)
        this.setDuration(0);
        else this.setDuration(1);

        this.setGravity(Gravity.CENTER,0,0);
    }

    @Override
    public void show() {
        super.show();
        // Durations other than the Toast constants are treated as milliseconds
        if(mDuration == 0 || mDuration == 1) return;
        mHandler.sendEmptyMessageDelayed(0, mDuration);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this toast, so a
     * CustomToast must be created on a thread that has one, such as the main thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CustomToast.this.cancel();
        }
    };
}
