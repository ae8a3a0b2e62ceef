package com.garmevex.wowchat.logic.emoticons_keyboard.core;

import java.util.ArrayList;
import java.util.Map;

import app.chat.emoji.bean.EmoticonItem;

/**
 * 由表情表（"[名称]" → 图片资源 id）生成键盘的表情条目，顺序同表.
 */
public class EmoticonsDataFactory {

    public static ArrayList<EmoticonItem> create(Map<String, Integer> emojiMap) {
        ArrayList<EmoticonItem> items = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : emojiMap.entrySet()) {
            items.add(new EmoticonItem(g.k.a.e.b.a.DRAWABLE.d(String.valueOf(entry.getValue())), entry.getKey()));
        }
        return items;
    }
}
