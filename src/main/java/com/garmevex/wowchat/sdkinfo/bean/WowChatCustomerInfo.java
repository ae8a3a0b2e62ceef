/*
 * Serializable customer record whose six String fields are public and have no accessors, so
 * callers read and write them directly. toString lists all six fields.
 */
package com.garmevex.wowchat.sdkinfo.bean;

import java.io.Serializable;

/**
 * 功能描述 : 在线客服的实体
 */

public class WowChatCustomerInfo implements Serializable {

    @Override
    public String toString() {
        return "WowChatCustomerInfo{" +
                "token='" + token + '\'' +
                ", deviceToken='" + deviceToken + '\'' +
                ", androidOsType='" + androidOsType + '\'' +
                ", mobile='" + mobile + '\'' +
                ", nickname='" + nickname + '\'' +
                ", userAvatarName='" + userAvatarName + '\'' +
                '}';
    }

    /**
     * The fixed version id keeps serialized instances readable across builds while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 2412492645187613750L;

    public String token;
    public String deviceToken;
    public String androidOsType;
    public String mobile;
    public String nickname;
    public String userAvatarName;


}
