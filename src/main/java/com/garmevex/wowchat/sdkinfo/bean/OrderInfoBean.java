/*
 * Serializable holder for one order: its id, a counterparty token and nickname, an int status, the
 * amount, money and unit price, and a "my" and an "other" avatar and uid. Amounts and prices are
 * kept as Strings, while orderStatus is an int. The class has no toString override, so printing it
 * gives Object's class-name-and-hash form.
 */
package com.garmevex.wowchat.sdkinfo.bean;

import java.io.Serializable;

/**
 * 功能描述 : 订单主体的实体对象.
 */

public class OrderInfoBean implements Serializable {
    /**
     * The fixed version id keeps serialized instances readable across builds while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 3550802083455538332L;

    private String orderId;
    private String counterpartyToken;
    private String counterpartyNickname;
    /**
     * Numeric status with no meaning attached here; the no-argument constructor leaves it at 0.
     */
    private int orderStatus;
    /**
     * orderAmount, orderMoney and orderUnitPrice are held as text, so no floating-point rounding
     * happens in this class; any arithmetic needs the caller to parse them first, for example into
     * BigDecimal.
     */
    private String orderAmount;
    private String orderMoney;
    private String orderUnitPrice;
    /**
     * The my/other fields come in pairs; for each pair, the constructor takes the "my" value
     * before the "other" value.
     */
    private String myUserAvatar;
    private String otherUserAvatar;
    private String myUserUid;
    private String otherUserUid;

    public OrderInfoBean() {
    }

    /**
     * Eleven arguments, of which only orderStatus is an int, so the ten String positions must be
     * matched by order, because their types cannot tell them apart.
     */
    public OrderInfoBean(String orderId, String counterpartyToken, String counterpartyNickname, int orderStatus, String orderAmount, String orderMoney, String orderUnitPrice, String myUserAvatar, String otherUserAvatar, String myUserUid, String otherUserUid) {
        this.orderId = orderId;
        this.counterpartyToken = counterpartyToken;
        this.counterpartyNickname = counterpartyNickname;
        this.orderStatus = orderStatus;
        this.orderAmount = orderAmount;
        this.orderMoney = orderMoney;
        this.orderUnitPrice = orderUnitPrice;
        this.myUserAvatar = myUserAvatar;
        this.otherUserAvatar = otherUserAvatar;
        this.myUserUid = myUserUid;
        this.otherUserUid = otherUserUid;
    }

    public String getCounterpartyNickname() {
        return counterpartyNickname;
    }

    public void setCounterpartyNickname(String counterpartyNickname) {
        this.counterpartyNickname = counterpartyNickname;
    }

    public String getCounterpartyToken() {
        return counterpartyToken;
    }

    public void setCounterpartyToken(String counterpartyToken) {
        this.counterpartyToken = counterpartyToken;
    }

    public String getMyUserAvatar() {
        return myUserAvatar;
    }

    public void setMyUserAvatar(String myUserAvatar) {
        this.myUserAvatar = myUserAvatar;
    }

    public String getMyUserUid() {
        return myUserUid;
    }

    public void setMyUserUid(String myUserUid) {
        this.myUserUid = myUserUid;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderUnitPrice() {
        return orderUnitPrice;
    }

    public void setOrderUnitPrice(String orderUnitPrice) {
        this.orderUnitPrice = orderUnitPrice;
    }

    public String getOtherUserAvatar() {
        return otherUserAvatar;
    }

    public void setOtherUserAvatar(String otherUserAvatar) {
        this.otherUserAvatar = otherUserAvatar;
    }

    public String getOtherUserUid() {
        return otherUserUid;
    }

    public void setOtherUserUid(String otherUserUid) {
        this.otherUserUid = otherUserUid;
    }
}
