/*
 * Serializable holder for one user entry: nickname, avatar, openUserId and userId, userType,
 * remarkName, an isMe flag, showLabelIndex, favouriteStatus, converStatus and addTime. The two
 * constructors differ only in whether converStatus and addTime are set; the shorter one leaves
 * them null. toString prints only the first eight of these fields.
 */
package com.garmevex.wowchat.sdkinfo.bean;

import java.io.Serializable;

/**
 * 功能描述 : 用户的信息的实体对象.
 */

public class RosterInfoBean implements Serializable {


    /**
     * The fixed version id keeps serialized instances readable across builds while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -6827384105225469474L;

    private String nickname;
    private String avatar;
    /**
     * Both constructors take openUserId before userId but assign userId first; the order of the
     * assignments has no effect.
     */
    private String openUserId;
    private String userId;
    private String userType;
    private String remarkName;
    /**
     * The accessors isMe() and setMe() follow the JavaBeans boolean convention that drops the "is"
     * prefix, so tools that work from these accessors see a property named me, not isMe.
     */
    private boolean isMe;
    private String showLabelIndex;
    /**
     * favouriteStatus, converStatus and addTime are free-form Strings; no allowed values or date
     * format are defined here.
     */
    private String favouriteStatus;
    private String converStatus;
    private String addTime;

    public RosterInfoBean() {
    }

    /**
     * Nine-argument form: converStatus and addTime stay null.
     */
    public RosterInfoBean(String nickname, String avatar, String openUserId, String userId, String userType, String remarkName, boolean isMe, String showLabelIndex, String favouriteStatus) {
        this.nickname = nickname;
        this.avatar = avatar;
        this.userId = userId;
        this.openUserId = openUserId;
        this.userType = userType;
        this.remarkName = remarkName;
        this.isMe = isMe;
        this.showLabelIndex = showLabelIndex;
        this.favouriteStatus = favouriteStatus;
    }

    /**
     * Same parameter order as the nine-argument form, with converStatus and addTime added at the
     * end.
     */
    public RosterInfoBean(String nickname, String avatar, String openUserId, String userId, String userType, String remarkName, boolean isMe, String showLabelIndex, String favouriteStatus, String converStatus, String addTime) {
        this.nickname = nickname;
        this.avatar = avatar;
        this.userId = userId;
        this.openUserId = openUserId;
        this.userType = userType;
        this.remarkName = remarkName;
        this.isMe = isMe;
        this.showLabelIndex = showLabelIndex;
        this.favouriteStatus = favouriteStatus;
        this.converStatus = converStatus;
        this.addTime = addTime;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getConverStatus() {
        return converStatus;
    }

    public void setConverStatus(String converStatus) {
        this.converStatus = converStatus;
    }

    public String getFavouriteStatus() {
        return favouriteStatus;
    }

    public void setFavouriteStatus(String favouriteStatus) {
        this.favouriteStatus = favouriteStatus;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOpenUserId() {
        return openUserId;
    }

    public void setOpenUserId(String openUserId) {
        this.openUserId = openUserId;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getShowLabelIndex() {
        return showLabelIndex;
    }

    public void setShowLabelIndex(String showLabelIndex) {
        this.showLabelIndex = showLabelIndex;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }


    public boolean isMe() {
        return isMe;
    }

    public void setMe(boolean me) {
        isMe = me;
    }


    @Override
    public String toString() {
        // Stops after showLabelIndex, so favouriteStatus, converStatus and addTime never appear in
        // its output; isMe is quoted like a String, for example isMe='true'.
        return "RosterInfoBean{" +
                "nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", openUserId='" + openUserId + '\'' +
                ", userId='" + userId + '\'' +
                ", userType='" + userType + '\'' +
                ", remarkName='" + remarkName + '\'' +
                ", isMe='" + isMe + '\'' +
                ", showLabelIndex='" + showLabelIndex + '\'' +
                '}';
    }
}
