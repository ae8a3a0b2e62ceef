/*
 * Serializable holder for one currency hot-chat group: the group's id, name, notice, owner uid,
 * member count and minCount, plus a currency id and name and a creation time. Every field, the
 * counts included, is a String, so any numeric use needs parsing by the caller. It is built either
 * empty and filled by setters, or in one call by the full constructor. toString renders all nine
 * fields for logging.
 */
package com.garmevex.wowchat.sdkinfo.bean;

import java.io.Serializable;

/**
 * 功能描述 : 币种热聊的实体对象.
 */

public class CurrencyHotChatBean implements Serializable {


    /**
     * The fixed version id keeps serialized instances readable across builds while the fields stay
     * compatible; changing it breaks loading of older data.
     */
    private static final long serialVersionUID = -3701048919051967628L;
    private String createTime;
    private String currencyId;
    private String currencyName;
    private String groupId;
    private String groupName;
    private String groupNotice;
    /**
     * minCount is a String, and this class does no parsing or validation, so a non-numeric or null
     * value passes through unchanged.
     */
    private String minCount;
    private String ownerUserUid;
    /**
     * Same as minCount: a textual count, stored and returned exactly as given.
     */
    private String groupMemberCount;

    public CurrencyHotChatBean() {

    }

    /**
     * Argument order matches the field declaration order; because all nine parameters are Strings,
     * swapped arguments still compile and go unnoticed.
     */
    public CurrencyHotChatBean(String createTime, String currencyId, String currencyName, String groupId, String groupName, String groupNotice, String minCount, String ownerUserUid, String groupMemberCount) {
        this.createTime = createTime;
        this.currencyId = currencyId;
        this.currencyName = currencyName;
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupNotice = groupNotice;
        this.minCount = minCount;
        this.ownerUserUid = ownerUserUid;
        this.groupMemberCount = groupMemberCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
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

    public String getGroupNotice() {
        return groupNotice;
    }

    public void setGroupNotice(String groupNotice) {
        this.groupNotice = groupNotice;
    }

    public String getMinCount() {
        return minCount;
    }

    public void setMinCount(String minCount) {
        this.minCount = minCount;
    }

    public String getOwnerUserUid() {
        return ownerUserUid;
    }

    public void setOwnerUserUid(String ownerUserUid) {
        this.ownerUserUid = ownerUserUid;
    }

    public String getGroupMemberCount() {
        return groupMemberCount;
    }

    public void setGroupMemberCount(String groupMemberCount) {
        this.groupMemberCount = groupMemberCount;
    }

    @Override
    public String toString() {
        // Null fields print as the text null inside quotes, for example createTime='null', so a
        // missing value looks the same as the literal string "null".
        return "CurrencyHotChatBean{" +
                "createTime='" + createTime + '\'' +
                ", currencyId='" + currencyId + '\'' +
                ", currencyName='" + currencyName + '\'' +
                ", groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", groupNotice='" + groupNotice + '\'' +
                ", minCount='" + minCount + '\'' +
                ", ownerUserUid='" + ownerUserUid + '\'' +
                ", groupMemberCount='" + groupMemberCount + '\'' +
                '}';
    }
}
