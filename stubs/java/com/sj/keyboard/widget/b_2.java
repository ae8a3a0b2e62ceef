// Stand-in for the emoticon-keyboard library's grid page view (the library is not served by a
// registry): one pager page holding the grid of emoticons or menu items.
package com.sj.keyboard.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

public class b_2 extends FrameLayout {

    private final GridView gridView;

    public b_2(Context context) {
        super(context);
        gridView = new GridView(context);
        gridView.setGravity(Gravity.CENTER);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setSelector(android.R.color.transparent);
        gridView.setVerticalScrollBarEnabled(false);
        addView(gridView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setNumColumns(int columns) {
        gridView.setNumColumns(columns);
    }

    public GridView getEmoticonsGridView() {
        return gridView;
    }
}
