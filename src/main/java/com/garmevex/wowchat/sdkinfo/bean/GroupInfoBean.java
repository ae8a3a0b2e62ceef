/*
 * Serializable holder for a group's id, name, member count, type and avatar, all kept as Strings.
 * It is filled by the five-argument constructor or by setters, and toString prints it field by
 * field.
 */
package com.garmevex.wowchat.sdkinfo.bean;

import java.io.Serializable;

/**
 * 功能描述 : 群组信息的实体对象
 */

public class GroupInfoBean implements Serializable {


    private static final long serialVersionUID = -1487548567656811912L;

    private String groupId;
    private String groupName;
    /**
     * memberNum is a String, and nothing here checks it, so counting or comparing requires the
     * caller to parse it.
     */
    private String memberNum;
    /**
     * No set of allowed values is enforced here; any String, including null, is accepted.
     */
    private String groupType;
    private String groupAvatar;


    public GroupInfoBean() {
    }

    /**
     * All five parameters are Strings, so only their position, in declaration order, decides which
     * field each one fills.
     */
    public GroupInfoBean(String groupId, String groupName, String memberNum, String groupType, String groupAvatar) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.memberNum = memberNum;
        this.groupType = groupType;
        this.groupAvatar = groupAvatar;
    }


    public String getGroupAvatar() {
        return groupAvatar;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(String memberNum) {
        this.memberNum = memberNum;
    }

    @Override
    public String toString() {
        // Includes all five fields; a null field prints as 'null' in quotes.
        return  "GroupInfoBean{" +
                "groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", memberNum='" + memberNum + '\'' +
                ", groupType='" + groupType + '\'' +
                ", groupAvatar='" + groupAvatar + '\'' +
                '}';
    }
}
