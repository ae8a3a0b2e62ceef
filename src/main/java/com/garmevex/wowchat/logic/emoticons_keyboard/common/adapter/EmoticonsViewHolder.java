package com.garmevex.wowchat.logic.emoticons_keyboard.common.adapter;

import android.view.View;
import android.widget.ImageView;

/**
 * 表情格子的视图：rootView 整格（接收点击），backgroundView 图标底板（背景为 GradientDrawable），iconView 图标.
 */
public class EmoticonsViewHolder {
    public View rootView;
    public View backgroundView;
    public ImageView iconView;
}
