// Stand-in for the emoticon-keyboard library's page indicator (the library is not served by a
// registry): a row of dots, one per page of the current page set, the current one marked.
package com.sj.keyboard.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import g.k.a.c.e_2;

import java.util.ArrayList;

public class EmoticonsIndicatorView extends LinearLayout {

    /** The dots, in page order. */
    protected ArrayList<ImageView> b = new ArrayList<>();
    /** The current page's dot. */
    protected Drawable c;
    /** The other dots. */
    protected Drawable d;

    public EmoticonsIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        c = dot(0xFF888888);
        d = dot(0xFFD8D8D8);
    }

    private Drawable dot(int color) {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        int size = g.k.a.e.a.c(getContext(), 6);
        dot.setSize(size, size);
        return dot;
    }

    /** Whether the set can be shown; the indicator hides for a set of one page or less. */
    protected boolean a(e_2 pageSet) {
        if (pageSet == null) {
            return false;
        }
        setVisibility(pageSet.b() > 1 ? VISIBLE : INVISIBLE);
        return pageSet.b() > 0;
    }

    /** Makes count dots. */
    protected void d(int count) {
        while (b.size() < count) {
            ImageView dot = new ImageView(getContext());
            int margin = g.k.a.e.a.c(getContext(), 4);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            dot.setImageDrawable(d);
            addView(dot, params);
            b.add(dot);
        }
        while (b.size() > count) {
            removeView(b.remove(b.size() - 1));
        }
    }

    /** Marks the dot of the page, entering the set. */
    public void c(int position, e_2 pageSet) {
        if (!a(pageSet)) {
            return;
        }
        d(pageSet.b());
        for (int i = 0; i < b.size(); i++) {
            b.get(i).setImageDrawable(i == position ? c : d);
        }
    }

    /** Moves the mark from one page's dot to another's within the set. */
    public void b(int oldPosition, int position, e_2 pageSet) {
        if (!a(pageSet)) {
            return;
        }
        d(pageSet.b());
        if (oldPosition >= 0 && oldPosition < b.size()) {
            b.get(oldPosition).setImageDrawable(d);
        }
        if (position >= 0 && position < b.size()) {
            b.get(position).setImageDrawable(c);
        }
    }
}
