// Stand-in for the recorder demo's video player view (not served by a registry): the served
// player's standard view (cn.jzvd.JzvdStd), with its own layout, buttons and thumbnail.
package com.dysen.pldroidvideo.views;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

public class CustomJzvdStd extends JzvdStd {

    public CustomJzvdStd(Context context) {
        super(context);
    }

    public CustomJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
