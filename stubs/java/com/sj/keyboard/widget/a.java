// Stand-in for the emoticon-keyboard library's keyboard-height layout (the library is not served
// by a registry): a RelativeLayout that watches the window for the soft keyboard and reports it
// popping up (b), its height changing (p) and it closing (c).
package com.sj.keyboard.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public class a extends RelativeLayout {

    private boolean softKeyboardPop;
    private int softKeyboardHeight;

    public a(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                getWindowVisibleDisplayFrame(visible);
                int screenHeight = getRootView().getHeight();
                int keyboardHeight = screenHeight - visible.bottom;
                // Less than a fifth of the screen is a system bar, not a keyboard.
                if (screenHeight > 0 && keyboardHeight > screenHeight / 5) {
                    if (!softKeyboardPop) {
                        softKeyboardPop = true;
                        b(keyboardHeight);
                    } else {
                        updateHeight(keyboardHeight);
                    }
                } else if (softKeyboardPop) {
                    softKeyboardPop = false;
                    c();
                }
            }
        });
    }

    /** The soft keyboard (or a panel in its place) is up with this height. */
    public void b(int height) {
        updateHeight(height);
    }

    private void updateHeight(int height) {
        if (height != softKeyboardHeight) {
            softKeyboardHeight = height;
            p(height);
        }
    }

    /** The soft keyboard closed. */
    public void c() {
    }

    /** The keyboard height changed. */
    public void p(int height) {
    }

    public boolean o() {
        return softKeyboardPop;
    }
}
