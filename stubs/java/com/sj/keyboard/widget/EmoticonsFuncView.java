// Stand-in for the emoticon-keyboard library's emoticon pager (the library is not served by a
// registry): a ViewPager over the pages of a page-set adapter that tells its listener where it
// stands in the current page set.
package com.sj.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import g.k.a.c.e_2;

public class EmoticonsFuncView extends ViewPager {

    /**
     * Told the page within a newly entered set (d) and that set (e), or the move from one page to
     * another within the same set (g).
     */
    public interface b_2 {
        void d(int position, e_2 pageSet);

        void g(int oldPosition, int position, e_2 pageSet);

        void e(e_2 pageSet);
    }

    private g.k.a.b.b_2 pageSetAdapter;
    private b_2 listener;
    private int currentPosition = -1;

    public EmoticonsFuncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                moveTo(position);
            }
        });
    }

    public void setAdapter(g.k.a.b.b_2 adapter) {
        pageSetAdapter = adapter;
        currentPosition = -1;
        super.setAdapter(adapter);
        if (adapter != null && adapter.getCount() > 0) {
            moveTo(getCurrentItem());
        }
    }

    /** Turns to the first page of the set. */
    public void setCurrentPageSet(e_2 pageSet) {
        if (pageSetAdapter == null) {
            return;
        }
        int start = pageSetAdapter.getStartPosition(pageSet);
        if (start >= 0) {
            setCurrentItem(start);
        }
    }

    public void setOnIndicatorListener(b_2 listener) {
        this.listener = listener;
    }

    private void moveTo(int position) {
        if (pageSetAdapter == null) {
            return;
        }
        e_2 set = pageSetAdapter.getPageSet(position);
        if (set == null) {
            return;
        }
        int start = pageSetAdapter.getStartPosition(set);
        e_2 oldSet = currentPosition < 0 ? null : pageSetAdapter.getPageSet(currentPosition);
        int oldPosition = currentPosition;
        currentPosition = position;
        if (listener == null) {
            return;
        }
        if (oldSet != set) {
            listener.d(position - start, set);
            listener.e(set);
        } else {
            listener.g(oldPosition - start, position - start, set);
        }
    }
}
