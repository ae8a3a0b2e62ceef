/*
 * Wraps an AlertDialog in a custom style that shows a spinning image and an optional hint. The
 * constructor inflates the view, creates the dialog and starts the endless rotation. show attaches
 * the view and clears dimming each time it is called, and dismiss hides the dialog while
 * swallowing any exception.
 */
package com.zb.zb_usercenter.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zb.global.R;

public class LoadingProgress {
    private ImageView spinnerImageView;
    private TextView progressHintView;
    private View rootView;
    private Animation anim;
    private Context mContext;
    public AlertDialog mDialog;

    public LoadingProgress(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.progress_custom, null);
        mContext = context;
        mDialog = new AlertDialog.Builder(context, R.style.Custom_Progress).create();

        spinnerImageView = rootView.findViewById(R.id.spinnerImageView);
        progressHintView = rootView.findViewById(R.id.progress_hint);
        // Pivots at half the image's own width and height, so it turns about its center.
        anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setFillAfter(true);
        // With the linear interpolator this gives one full turn per second at constant speed,
        // repeated without end.
        anim.setDuration(1000);
        spinnerImageView.startAnimation(anim);
    }

    private void setDialogWindowParam() {
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        // A dim amount of zero leaves the screen behind the dialog undimmed.
        lp.dimAmount = 0.0f;
        mDialog.getWindow().setAttributes(lp);
    }

    /**
     * 隐藏
     */
    public void dismiss() {
        if (mDialog != null) {
            try {
                mDialog.dismiss();
            }catch (Exception e){}
        }
    }

    public void setHint(String hint){
        if(mDialog != null ) {
            // Reveals the hint view before setting its text, whatever visibility the layout gave
            // it.
            if (progressHintView.getVisibility() != View.VISIBLE) {
                progressHintView.setVisibility(View.VISIBLE);
            }
            progressHintView.setText(hint);
        }
    }

    /**
     * 显示
     */
    public void show() {
        if (mDialog != null) {
            try {
                mDialog.show();
                // The content view is set after show() so that it replaces the content the
                // AlertDialog installs when it is first shown.
                mDialog.setContentView(rootView);
                setDialogWindowParam();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
