/*
 * String codes "0" to "5", one per chat type, matching the values listed on ChatBean.chatType;
 * because they are Strings, compare them with equals(), not ==.
 */
package com.garmevex.wowchat.sdkinfo.bean;

/**
 * 功能描述: 这里是聊天类型的表.
 */
public class ChatType {
    public static final String SINGLE_CHAT = "0";
    public static final String GROUP_CHAT = "1";
    public static final String ORDER_GROUP_CHAT = "2";
    public static final String SERVICE_GROUP_CHAT = "3";
    public static final String HOT_CHAT = "4";
    public static final String CURRENCY_HOT_CHAT = "5";

}
