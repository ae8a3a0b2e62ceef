package com.garmevex.wowchat.logic.emoticons_keyboard.common.listener;

import android.view.ViewGroup;

import com.garmevex.wowchat.logic.emoticons_keyboard.common.adapter.EmoticonsViewHolder;

/**
 * 绑定表情格子：item 为该格的条目（空格或删除键时为 null），isDel 表示该格是删除键.
 */
public interface ItemBinder<T> {

    void onBindView(int position, ViewGroup parent, EmoticonsViewHolder viewHolder, T item, boolean isDel);
}
