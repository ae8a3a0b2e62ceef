/*
 * Serializable holder for an inviter's uid and nickname, read and written only through getters and
 * setters. No serialVersionUID is declared, so Java computes one from the class shape, and
 * changing the fields changes it.
 */
package com.garmevex.wowchat.utils.bean;

import java.io.Serializable;

/**
 * 二维码扫码 邀请数据
 */

public class InviteData implements Serializable {

    /**
     * invite_uid : 邀请人的ID
     * invite_nickName : 邀请人的昵称
     */

    private String invite_uid;
    private String invite_nickName;

    public String getInvite_nickName() {
        return invite_nickName;
    }

    public String getInvite_uid() {
        return invite_uid;
    }

    public void setInvite_nickName(String invite_nickName) {
        this.invite_nickName = invite_nickName;
    }

    public void setInvite_uid(String invite_uid) {
        this.invite_uid = invite_uid;
    }
}
