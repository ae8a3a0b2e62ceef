/*
 * Toolbar view whose buttons use the wc_item_toolbtn_qq layout and its icon view. It overrides
 * three methods of EmoticonsToolBarView: d returns an item's icon view, e fills that icon and
 * wires the click, and getCommonItemToolBtn inflates a new button.
 */
package com.garmevex.wowchat.logic.emoticons_keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.sj.keyboard.widget.EmoticonsToolBarView;

import java.io.IOException;

import com.zb.global.R;

public class QqEmoticonsToolBarView extends EmoticonsToolBarView {

    public QqEmoticonsToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View d(View itemView) {
        return itemView.findViewById(R.id.wc_item_toolbtn_qq_iv_icon);
    }

    @Override
    protected void e(View itemView, final int res, final g.k.a.c.e_2 pageSet, final OnClickListener listener) {
        ImageView iv_icon = itemView.findViewById(R.id.wc_item_toolbtn_qq_iv_icon);
        // A res of 0 or less leaves the icon's background untouched.
        if (res > 0)
            iv_icon.setBackgroundResource(res);
        if (pageSet != null) {
            // The pageSet is stored on the icon as a tag under wc_id_tag_pageset, so it can later
            // be read back from the view.
            iv_icon.setTag(R.id.wc_id_tag_pageset, pageSet);
            try {
                g.k.a.e.b.b_2.i(b).a(pageSet.a(), iv_icon);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Without a given listener, a tap calls f on g_3 with this item's pageSet and does nothing
        // when either is null; a given listener replaces that behavior entirely.
        if(listener == null){
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (g_3 != null) {
                        if (pageSet != null)
                            g_3.f(pageSet);
                    }
                }
            });
        }else
            itemView.setOnClickListener(listener);
    }

    @Override
    protected View getCommonItemToolBtn() {
        // Returns null when a_4 is null, so in that case no button view is produced.
        if(a_4 != null)
            return a_4.inflate(R.layout.wc_item_toolbtn_qq, null);
        return null;
    }

}
