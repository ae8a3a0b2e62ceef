/*
 * Serializable result of a QR scan: a raw data string tagged by an Integer type code, optional
 * invite data, and a flag telling whether the scanned person is already a friend. The fixed
 * serialVersionUID keeps serialized copies readable across compatible field changes, and the
 * nested InviteData is also Serializable, as serializing this object requires.
 */
package com.garmevex.wowchat.utils.bean;

import java.io.Serializable;

/**
 * 扫码成功后返回的数据
 */

public class QrCodeData implements Serializable {
    private static final long serialVersionUID = 9064983654949169354L;

    /**
     * Boxed, so a type that was never set stays null instead of defaulting to 0.
     */
    private Integer dataType;
    private String data;
    private InviteData inviteData; //邀请好友返回的邀请数据
    private boolean is_friend; //是否已经是好友

    public String getData() {
        return data;
    }

    public Integer getDataType() {
        return dataType;
    }

    public InviteData getInviteData() {
        return inviteData;
    }

    public boolean isIs_friend() {
        return is_friend;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    public void setInviteData(InviteData inviteData) {
        this.inviteData = inviteData;
    }

    public void setIs_friend(boolean is_friend) {
        this.is_friend = is_friend;
    }
}
