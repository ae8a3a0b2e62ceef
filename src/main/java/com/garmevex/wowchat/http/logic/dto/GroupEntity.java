/*
 * Holds a group's record, with id, name, owner, notice and its editor, member counts, type, QR
 * code, setting and membership, almost all as strings, plus a transient selection flag for lists.
 * Helpers interpret fields: isWorldChat matches the id "-1", myselfIsInGroup matches imIsInGroup
 * "1", and isGroupMsgMute parses groupSetting. update copies a server copy's fields into this
 * object so a held instance can be refreshed in place while keeping its local-only fields.
 */
package com.garmevex.wowchat.http.logic.dto;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 对应服务器端的实体定义。
 */
public class GroupEntity
        implements Serializable
{
    public static final String DEFAULT_GROUP_ID_FOR_BBS = "-1";// 用于BBS时的默认群id
    /**
     * Fixed so serialized copies stay readable after compatible field changes; changing it makes
     * every earlier serialized copy fail to deserialize.
     */
    private static final long serialVersionUID = 427293411707041874L;
    private String create_time;
    /**
     * Transient, so serialization drops it and a deserialized copy always starts false.
     */
    private transient boolean selected = false;// 在导入选择中时有用
    private String g_id;
    private String g_member_count;
    private String g_name;
    private String g_notice;
    private String g_notice_updatenick;
    private String g_notice_updatetime;
    private String g_notice_updateuid;
    private String g_owner_name;
    private String g_owner_user_uid;
    private String g_status;
    private String group_type;
    private String qrcode;
    private String imIsInGroup;// 值为"1"时表示自已在群内
    private String max_member_count;
    private String memberType;
    private String groupSetting; // 0代表正常，1代表全体禁言,2代表自由保存模式
    private String openGroupId;
    private String nickname_ingroup;
    private String orderInfo;
    private String topAbout;

    /**
     * The constant is on the left, so a null groupId gives false instead of a
     * NullPointerException.
     */
    public static boolean isWorldChat(String groupId)
    {
        return DEFAULT_GROUP_ID_FOR_BBS.equals(groupId);
    }

    public String getCreate_time()
    {
        return this.create_time;
    }

    public String getG_id()
    {
        return this.g_id;
    }

    public String getG_member_count()
    {
        return this.g_member_count;
    }

    public String getG_name()
    {
        return this.g_name;
    }

    public String getG_notice()
    {
        return this.g_notice;
    }

    public String getG_notice_updatenick()
    {
        return this.g_notice_updatenick;
    }

    public String getG_notice_updatetime()
    {
        return this.g_notice_updatetime;
    }

    public String getG_notice_updateuid()
    {
        return this.g_notice_updateuid;
    }

    public String getG_owner_name()
    {
        return this.g_owner_name;
    }

    public String getG_owner_user_uid()
    {
        return this.g_owner_user_uid;
    }

    public String getG_status()
    {
        return this.g_status;
    }

    public String getGroupSetting(){
        return groupSetting;
    }

    public boolean isGroupMsgMute() {
        // Null or "" gives false via TextUtils.isEmpty; otherwise the string is parsed, so "1"
        // gives true, "0" and "2" give false, and a non-numeric value such as "x" makes
        // Integer.valueOf throw NumberFormatException.
        return !TextUtils.isEmpty(groupSetting) && Integer.valueOf(groupSetting) == 1;
    }

    public String setGroupMsgMute(boolean isMute){
        // Writes only "1" or "0" and returns the new string, so calling it with false on a setting
        // of "2" replaces that value with "0".
        groupSetting = String.valueOf(isMute ? 1 : 0);
        return groupSetting;
    }

    public String getGroup_type()
    {
        return this.group_type;
    }

    public String getImIsInGroup()
    {
        return this.imIsInGroup;
    }

    public String getMax_member_count()
    {
        return this.max_member_count;
    }

    /**
     * The accessor pair is named memberTypeInGroup, so bean-style mappers see that property name
     * rather than memberType.
     */
    public String getMemberTypeInGroup()
    {
        return this.memberType;
    }

    public String getNickname_ingroup()
    {
        return this.nickname_ingroup;
    }

    public String getOpenGroupId()
    {
        return openGroupId;
    }
    public String getOrderInfo()
    {
        return this.orderInfo;
    }
    public String getQrcode()
    {
        return qrcode;
    }

    public String getTopAbout() { return topAbout; }

    public boolean isSelected()
    {
        return this.selected;
    }

    public boolean isWorldChat()
    {
        return isWorldChat(this.g_id);
    }

    public boolean myselfIsInGroup()
    {
        // Only the exact string "1" counts; null, "" and "0" all give false.
        return (this.imIsInGroup != null) && ("1".equals(this.imIsInGroup));
    }

    public void setCreate_time(String create_time)
    {
        this.create_time = create_time;
    }

    public void setG_id(String g_id)
    {
        this.g_id = g_id;
    }

    public void setG_member_count(String g_member_count)
    {
        this.g_member_count = g_member_count;
    }

    public void setG_name(String g_name)
    {
        this.g_name = g_name;
    }

    public void setG_notice(String g_notice)
    {
        this.g_notice = g_notice;
    }

    public void setG_notice_updatenick(String g_notice_updatenick)
    {
        this.g_notice_updatenick = g_notice_updatenick;
    }

    public void setG_notice_updatetime(String g_notice_updatetime)
    {
        this.g_notice_updatetime = g_notice_updatetime;
    }

    public void setG_notice_updateuid(String g_notice_updateuid)
    {
        this.g_notice_updateuid = g_notice_updateuid;
    }

    public void setG_owner_name(String g_owner_name)
    {
        this.g_owner_name = g_owner_name;
    }

    public void setG_owner_user_uid(String g_owner_user_uid)
    {
        this.g_owner_user_uid = g_owner_user_uid;
    }

    public void setG_status(String g_status)
    {
        this.g_status = g_status;
    }

    public void setGroupSetting(String groupSetting){ this.groupSetting = groupSetting; }

    public void setGroup_type(String group_type)
    {
        this.group_type = group_type;
    }

    /**
     * Returns this so the call can be chained.
     */
    public GroupEntity setImIsInGroup(String imIsInGroup)
    {
        this.imIsInGroup = imIsInGroup;
        return this;
    }

    public void setMax_member_count(String max_member_count)
    {
        this.max_member_count = max_member_count;
    }

    public void setMemberTypeInGroup(String memberType)
    {
        this.memberType = memberType;
    }

    public void setNickname_ingroup(String nickname_ingroup)
    {
        this.nickname_ingroup = nickname_ingroup;
    }

    public void setOpenGroupId(String openGroupId)
    {
        this.openGroupId = openGroupId;
    }

    public void setOrderInfo(String orderInfo)
    {
        this.orderInfo = orderInfo;
    }

    public void setQrcode(String qrcode)
    {
        this.qrcode = qrcode;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public void setTopAbout(String topAbout) {
        this.topAbout = topAbout;
    }

    // 将服务器对象内容覆盖本对象内容（selected、create_time、memberType、orderInfo除外）
    public void update(GroupEntity server)
    {
        // A null argument leaves the object unchanged. Each copied field takes the server value as
        // is, including null, so a field empty on the server clears the local one; g_id is
        // overwritten too, so the object takes the server's id.
        if(server != null)
        {
            this.g_id = server.getG_id();
            this.g_status = server.getG_status();
            this.g_name = server.getG_name();
            this.g_owner_user_uid = server.getG_owner_user_uid();
            this.g_notice = server.getG_notice();
            this.max_member_count = server.getMax_member_count();
            this.g_member_count = server.getG_member_count();
            this.g_owner_name = server.getG_owner_name();
            this.nickname_ingroup = server.getNickname_ingroup();
            this.imIsInGroup = server.getImIsInGroup();
            this.g_notice_updatetime = server.getG_notice_updatetime();
            this.g_notice_updateuid = server.getG_notice_updateuid();
            this.g_notice_updatenick = server.getG_notice_updatenick();
            this.qrcode = server.getQrcode();
            this.group_type = server.getGroup_type();
            // Copied like the rest, so a local mute set through setGroupMsgMute is replaced by the
            // server's value.
            this.groupSetting = server.getGroupSetting();
            this.openGroupId = server.getOpenGroupId();
            this.topAbout = server.getTopAbout();
        }
    }
}
