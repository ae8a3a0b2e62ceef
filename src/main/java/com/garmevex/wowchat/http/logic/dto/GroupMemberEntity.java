/*
 * Represents one member of a group, extending GroupMember4Cache with group id, nicknames, avatar
 * file name, mobile, member and user type, VIP level, referrer uid, ban and blacklist flags, and a
 * transient selection flag for lists. Equality goes by user uid whenever the other object carries
 * one, so comparisons through equals treat two members with the same uid as the same member.
 */
package com.garmevex.wowchat.http.logic.dto;

import android.text.TextUtils;

import com.garmevex.wowchat.cache.dto.GroupMember4Cache;

import java.io.Serializable;

/**
 * 对应服务器端的实体定义。
 */
public class GroupMemberEntity
        extends GroupMember4Cache
        implements Serializable
{
    /**
     * Fixed serialVersionUID keeps serialized copies readable after compatible field changes.
     */
    private static final long serialVersionUID = 6418532005994713880L;
    private boolean memberBannedFlag;//是否被禁言
    private boolean memberInBlacklistFlag;//是否黑名单
    private String showLabelIndex;
    private String g_id;//房间id
    /**
     * Starts as "" rather than null, as does nickname, so a getter on a fresh object returns an
     * empty string.
     */
    private String nickname_ingroup = ""; // 在本群中的昵称
    private String nickname = ""; // 用户自已在其个人设置中的昵称
    private String userType; // 值可能为"1"
    private String userAvatarFileName; //群成员头像
    private String sourceUserUid; //推广者uid
    private String friendType = "0";
    private String mobile; // 群成员的手机号

    // 列表中选择成员时使用
    private transient boolean selected = false;

    private String vipLevel;//会员级别

    private String memberType; // "1"为群主,"12"为群管理员,"0"为普通成员

    public GroupMemberEntity()
    {
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof GroupMemberEntity) {
            // instanceof is false for null, so a null argument falls through to the superclass
            // equals.
            GroupMemberEntity g = (GroupMemberEntity)obj;
            // Only the other member's uid is checked for emptiness; when it is set, uids alone
            // decide, so members of different groups with the same uid, e.g. "u1" with g_id "10"
            // and "20", are equal, and a member whose own uid is null is unequal to it.
            if(!TextUtils.isEmpty(g.getUser_uid()))
                return g.getUser_uid().equals(this.getUser_uid());
        }
        // Reached when the other object is not a GroupMemberEntity or its uid is null or "",
        // leaving the decision to the superclass equals.
        return super.equals(obj);
    }

    public String getFriendType()
    {
        return this.friendType;
    }

    public String getG_id()
    {
        return this.g_id;
    }

    public boolean isMemberBannedFlag() {
        return memberBannedFlag;
    }

    public boolean isMemberInBlacklistFlag() {
        return memberInBlacklistFlag;
    }

    public String getMemberType()
    {
        return this.memberType;
    }

    public String getMobile()
    {
        return this.mobile;
    }

    public String getNickname()
    {
        return this.nickname;
    }

    public String getNickname_ingroup()
    {
        return this.nickname_ingroup;
    }

    public String getShowLabelIndex()
    {
        return this.showLabelIndex;
    }

    public String getSourceUserUid()
    {
        return this.sourceUserUid;
    }

    public String getUserAvatarFileName()
    {
        return this.userAvatarFileName;
    }

    public String getUserType()
    {
        return this.userType;
    }

    public boolean isSelected()
    {
        return this.selected;
    }

    public void setFriendType(String friendType)
    {
        this.friendType = friendType;
    }

    public void setG_id(String g_id)
    {
        this.g_id = g_id;
    }

    public void setMemberBannedFlag(boolean memberBannedFlag) {
        this.memberBannedFlag = memberBannedFlag;
    }

    public void setMemberInBlacklistFlag(boolean memberInBlacklistFlag) {
        this.memberInBlacklistFlag = memberInBlacklistFlag;
    }

    public void setMemberType(String memberType)
    {
        this.memberType = memberType;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public void setNickname_ingroup(String nickname_ingroup)
    {
        this.nickname_ingroup = nickname_ingroup;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public void setShowLabelIndex(String showLabelIndex)
    {
        this.showLabelIndex = showLabelIndex;
    }

    public void setSourceUserUid(String sourceUserUid)
    {
        this.sourceUserUid = sourceUserUid;
    }

    public void setUserAvatarFileName(String userAvatarFileName)
    {
        this.userAvatarFileName = userAvatarFileName;
    }

    public void setUserType(String userType)
    {
        this.userType = userType;
    }
    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel;
    }
}
