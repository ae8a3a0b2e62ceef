package com.selsatec.android.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A full-screen popup showing the layout layoutRes, whose view popLayoutId is the menu itself: a
 * tap above the menu dismisses the popup. Subclasses find their views in initView and hand the
 * click listener (clickListener) to them.
 */
public abstract class BottomPopupWindow extends PopupWindow {

    protected View.OnClickListener clickListener;

    public BottomPopupWindow(Activity context, View.OnClickListener clickListener, int layoutRes, final int popLayoutId) {
        super(context);
        this.clickListener = clickListener;
        final View rootView = LayoutInflater.from(context).inflate(layoutRes, null);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP
                        && event.getY() < rootView.findViewById(popLayoutId).getTop())
                    dismiss();
                return true;
            }
        });
        initView(rootView);
    }

    protected abstract void initView(View rootView);

    protected View.OnClickListener createDismissListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
    }
}
