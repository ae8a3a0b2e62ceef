/*
 * Serializable value object for one chat-list entry: its id, name, type code, unread count, latest
 * message with its time, avatar, pin flag, and, for some entries, an order id and an amount. All
 * state lives in its fields. They are filled either by the no-argument constructor plus setters or
 * by one of three constructors that each set a different subset. Fields a constructor skips keep
 * Java defaults (null, 0 or false).
 */
package com.garmevex.wowchat.sdkinfo.bean;

import java.io.Serializable;

public class ChatBean implements Serializable {


    /**
     * A fixed serialVersionUID lets serialized ChatBean data still load after this class is
     * rebuilt, as long as the field layout stays compatible; changing the value makes older
     * serialized data fail to load.
     */
    private static final long serialVersionUID = 2815981052140912607L;
    /**
     * 单聊 = 0;
     * 群聊 = 1;
     * 交易组信息 = 2;
     * 服务组信息 = 3;
     * 人民币热群 = 4;
     * 币种热聊 = 5;
     */
    private String chatType;
    private String chatName;
    private String chatId;
    /**
     * Plain int; the setter does no bounds check, so nothing here rejects a negative count.
     */
    private int unreadMsgCount;
    private String message;
    /**
     * Stored as a raw long; this class attaches no unit or epoch to it.
     */
    private long time;
    private String avatar;
    private boolean alwaysTop;//是否置顶
    private String orderId;//订单的id

    public String getCurrencyAmount() {
        return currencyAmount;
    }

    public void setCurrencyAmount(String currencyAmount) {
        this.currencyAmount = currencyAmount;
    }

    /**
     * Declared after its accessors. It is set only by the constructor whose last parameter is
     * amount, or by setCurrencyAmount; every other constructor leaves it null.
     */
    private String currencyAmount;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public boolean isAlwaysTop() {
        return alwaysTop;
    }

    public void setAlwaysTop(boolean alwaysTop) {
        this.alwaysTop = alwaysTop;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }


    /**
     * Needed for code that builds the bean field by field through the setters.
     */
    public ChatBean() {
    }

    /**
     * Seven-argument form: alwaysTop stays false, and orderId and currencyAmount stay null.
     */
    public ChatBean(String chatType, String chatName, String chatId, int unreadMsgCount, String message, long time, String avatar) {
        this.chatType = chatType;
        this.chatName = chatName;
        this.chatId = chatId;
        this.unreadMsgCount = unreadMsgCount;
        this.message = message;
        this.time = time;
        this.avatar = avatar;
    }

    /**
     * Order variant: the last argument, named amount, is stored in currencyAmount; alwaysTop stays
     * false.
     */
    public ChatBean(String chatType, String chatName, String chatId, int unreadMsgCount, String message, long time, String avatar, String orderId, String amount) {
        this.chatType = chatType;
        this.chatName = chatName;
        this.chatId = chatId;
        this.unreadMsgCount = unreadMsgCount;
        this.message = message;
        this.time = time;
        this.avatar = avatar;
        this.orderId = orderId;
        this.currencyAmount = amount;
    }


    /**
     * Pinned variant: sets alwaysTop and orderId but leaves currencyAmount null, so a caller that
     * needs both the pin state and an amount must also call setCurrencyAmount.
     */
    public ChatBean(String chatType, String chatName, String chatId, int unreadMsgCount, String message, long time, String avatar, boolean alwaysTop, String orderId) {
        this.chatType = chatType;
        this.chatName = chatName;
        this.chatId = chatId;
        this.unreadMsgCount = unreadMsgCount;
        this.message = message;
        this.time = time;
        this.avatar = avatar;
        this.alwaysTop = alwaysTop;
        this.orderId = orderId;

    }
}
