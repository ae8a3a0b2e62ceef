// Stand-in for the emoticon-keyboard library's tool bar (the library is not served by a
// registry): one button per page set in a scrolling row, the current set's button marked, plus
// fixed buttons at either end.
package com.sj.keyboard.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import g.k.a.c.e_2;

import java.io.IOException;
import java.util.ArrayList;

public class EmoticonsToolBarView extends LinearLayout {

    /** Told the page set of a tapped tool button. */
    public interface c_2 {
        void f(e_2 pageSet);
    }

    private static final int SELECTED_COLOR = 0xFFDDDDDD;

    protected LayoutInflater a_4;
    protected Context b;
    protected c_2 g_3;

    private final LinearLayout itemRow;
    private final ArrayList<View> toolBtns = new ArrayList<>();

    public EmoticonsToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        b = context;
        a_4 = LayoutInflater.from(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        itemRow = new LinearLayout(context);
        itemRow.setOrientation(HORIZONTAL);
        scrollView.addView(itemRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    /** A new tool button view. */
    protected View getCommonItemToolBtn() {
        ImageView button = new ImageView(b);
        int size = g.k.a.e.a.c(b, 40);
        button.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        int padding = g.k.a.e.a.c(b, 8);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    /** The part of a tool button that is marked when its set is current. */
    protected View d(View itemView) {
        return itemView;
    }

    /** Fills a tool button: background res, the set's icon and what a tap does. */
    protected void e(View itemView, int res, final e_2 pageSet, OnClickListener listener) {
        if (res > 0) {
            itemView.setBackgroundResource(res);
        }
        if (pageSet != null && itemView instanceof ImageView) {
            try {
                g.k.a.e.b.b_2.i(b).a(pageSet.a(), (ImageView) itemView);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (listener != null) {
            itemView.setOnClickListener(listener);
        } else {
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (g_3 != null && pageSet != null) {
                        g_3.f(pageSet);
                    }
                }
            });
        }
    }

    /** Adds the button of a page set to the scrolling row. */
    public void c(e_2 pageSet) {
        View button = getCommonItemToolBtn();
        if (button == null) {
            return;
        }
        e(button, 0, pageSet, null);
        button.setTag(pageSet);
        itemRow.addView(button);
        toolBtns.add(button);
    }

    /** Adds a fixed button at the right end (isRight) or the left end. */
    public void a(boolean isRight, int res, e_2 pageSet, OnClickListener listener) {
        View button = getCommonItemToolBtn();
        if (button == null) {
            return;
        }
        e(button, res, pageSet, listener);
        if (isRight) {
            addView(button);
        } else {
            addView(button, 0);
        }
    }

    /** Marks the button of the set with this id. */
    public void setToolBtnSelect(String uuid) {
        for (int i = 0; i < toolBtns.size(); i++) {
            View button = toolBtns.get(i);
            e_2 set = (e_2) button.getTag();
            boolean selected = set != null && set.d().equals(uuid);
            d(button).setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
        }
    }

    public void setOnToolBarItemClickListener(c_2 listener) {
        g_3 = listener;
    }
}
