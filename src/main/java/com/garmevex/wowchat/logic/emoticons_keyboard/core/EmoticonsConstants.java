package com.garmevex.wowchat.logic.emoticons_keyboard.core;

/**
 * 表情键盘回调给 EmoticonListener 的条目类型.
 */
public class EmoticonsConstants {
    /** 表情格子或消息插件 */
    public static final int TYPE_EMOTICON = 1;
    /** 大图表情 */
    public static final int TYPE_BIG_IMAGE = 2;
    /** 帮助列表插件 */
    public static final int PLUGIN_ACTION_TYPE = 3;
}
