/*
 * Describes one red packet and the grabs made on it. A RedEnvelopeInfo carries the packet's owner,
 * status, amounts and target. A list of GrabRedEnvelope records holds the individual grabs, and
 * two strings hold the current user's own grab flag and amount. All three types are serializable
 * beans with plain getters and setters. Amounts, counts and times travel as strings and are never
 * parsed here, so any arithmetic or ordering on them needs parsing by the caller.
 */
package com.garmevex.wowchat.chatserver_dto_bean;

import com.garmevex.wowchat.logic.chat_friend.meta.RedPacketMeta;

import java.io.Serializable;
import java.util.List;

public class RedPacketDetailEntity implements Serializable {
    private static final long serialVersionUID = -3309426596450882468L;
    /**
     * Kept by reference from the constructor or setter, and never copied or null-checked here, so
     * code iterating it must handle a null list.
     */
    private List<GrabRedEnvelope> grabRedEnvelopeList;
    private RedEnvelopeInfo redEnvelopeInfo;
    /**
     * Only userGrabRedFlag is interpreted by this class, through isUserGrabRed. selfGrabAmount is
     * passed through untouched.
     */
    private String selfGrabAmount;
    private String userGrabRedFlag;

    /**
     * This is an inner class, not a static one, so each instance needs an enclosing
     * RedPacketDetailEntity to be created, as outer.new GrabRedEnvelope(). Each instance keeps a
     * hidden reference to that enclosing object.
     */
    public class GrabRedEnvelope implements Serializable {
        private static final long serialVersionUID = 6152964676360440099L;
        /**
         * Every grab field is a raw string. bestLuckFlag and grabAmountStatus are not read
         * anywhere in this class, so their coding is set by whatever code fills them.
         */
        private String bestLuckFlag;
        private String grabAmount;
        private String grabAmountStatus;
        private String grabTime;
        private String grabUserAvatarFileName;
        private String grabUserName;
        private String grabUserUid;

        public String getBestLuckFlag() {
            return this.bestLuckFlag;
        }

        public String getGrabAmount() {
            return this.grabAmount;
        }

        public String getGrabAmountStatus() {
            return this.grabAmountStatus;
        }

        public String getGrabTime() {
            return this.grabTime;
        }

        public String getGrabUserAvatarFileName() {
            return this.grabUserAvatarFileName;
        }

        public String getGrabUserName() {
            return this.grabUserName;
        }

        public String getGrabUserUid() {
            return this.grabUserUid;
        }

        public void setBestLuckFlag(String bestLuckFlag) {
            this.bestLuckFlag = bestLuckFlag;
        }

        public void setGrabAmount(String grabAmount) {
            this.grabAmount = grabAmount;
        }

        public void setGrabAmountStatus(String grabAmountStatus) {
            this.grabAmountStatus = grabAmountStatus;
        }

        public void setGrabTime(String grabTime) {
            this.grabTime = grabTime;
        }

        public void setGrabUserAvatarFileName(String grabUserAvatarFileName) {
            this.grabUserAvatarFileName = grabUserAvatarFileName;
        }

        public void setGrabUserName(String grabUserName) {
            this.grabUserName = grabUserName;
        }

        public void setGrabUserUid(String grabUserUid) {
            this.grabUserUid = grabUserUid;
        }
    }

    /**
     * This is a static nested class, so unlike GrabRedEnvelope it can be built on its own, without
     * an enclosing RedPacketDetailEntity.
     */
    public static class RedEnvelopeInfo implements Serializable {
        private static final long serialVersionUID = 1798740807181133565L;
        private String count;
        private String currency;
        private String expireTime;
        private String grabCount;
        private String grabTotalAmount;
        private String ownerAvatarFileName;
        private String ownerName;
        private String ownerUid;
        private String redEnvelopeId;
        private String redPacketDesc;
        private String spendTime;
        /**
         * The only field not held as a string; it is typed as RedPacketMeta.STATUS.
         */
        private RedPacketMeta.STATUS status;
        private String toGroupId;
        private String toUserUid;
        private String totalAmount;
        private String type;

        /**
         * Sets six fields: id, owner uid, status, type, description and target user. Count,
         * currency, the amounts, owner name and avatar, the times and toGroupId stay null until
         * their setters run. toGroupId, for example, can only be filled through setToGroupId.
         */
        public RedEnvelopeInfo(String redEnvelopeId, String ownerUid, RedPacketMeta.STATUS status, String type, String redPacketDesc, String toUserUid) {
            this.redEnvelopeId = redEnvelopeId;
            this.ownerUid = ownerUid;
            this.status = status;
            this.type = type;
            this.redPacketDesc = redPacketDesc;
            this.toUserUid = toUserUid;
        }

        public String getCount() {
            return this.count;
        }

        public String getCurrency() {
            return this.currency;
        }

        public String getExpireTime() {
            return this.expireTime;
        }

        public String getGrabCount() {
            return this.grabCount;
        }

        public String getGrabTotalAmount() {
            return this.grabTotalAmount;
        }

        public String getOwnerAvatarFileName() {
            return this.ownerAvatarFileName;
        }

        public String getOwnerName() {
            return this.ownerName;
        }

        public String getOwnerUid() {
            return this.ownerUid;
        }

        public String getRedEnvelopeId() {
            return this.redEnvelopeId;
        }

        public String getRedPacketDesc() {
            return this.redPacketDesc;
        }

        public String getSpendTime() {
            return this.spendTime;
        }

        public RedPacketMeta.STATUS getStatus() {
            return this.status;
        }

        public String getToGroupId() {
            return this.toGroupId;
        }

        public String getToUserUid() {
            return this.toUserUid;
        }

        public String getTotalAmount() {
            return this.totalAmount;
        }

        public String getType() {
            return this.type;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }

        public void setGrabCount(String grabCount) {
            this.grabCount = grabCount;
        }

        public void setGrabTotalAmount(String grabTotalAmount) {
            this.grabTotalAmount = grabTotalAmount;
        }

        public void setOwnerAvatarFileName(String ownerAvatarFileName) {
            this.ownerAvatarFileName = ownerAvatarFileName;
        }

        public void setOwnerName(String ownerName) {
            this.ownerName = ownerName;
        }

        public void setOwnerUid(String ownerUid) {
            this.ownerUid = ownerUid;
        }

        public void setRedEnvelopeId(String redEnvelopeId) {
            this.redEnvelopeId = redEnvelopeId;
        }

        public void setRedPacketDesc(String redPacketDesc) {
            this.redPacketDesc = redPacketDesc;
        }

        public void setSpendTime(String spendTime) {
            this.spendTime = spendTime;
        }

        public void setStatus(RedPacketMeta.STATUS status) {
            this.status = status;
        }

        public void setToGroupId(String toGroupId) {
            this.toGroupId = toGroupId;
        }

        public void setToUserUid(String toUserUid) {
            this.toUserUid = toUserUid;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Arguments come in a different order from the field declarations: flag, own amount, info,
     * then list. Swapping the first two strings still compiles but stores each in the other's
     * field.
     */
    public RedPacketDetailEntity(String userGrabRedFlag, String selfGrabAmount, RedEnvelopeInfo redEnvelopeInfo, List<GrabRedEnvelope> grabRedEnvelopeList) {
        this.userGrabRedFlag = userGrabRedFlag;
        this.selfGrabAmount = selfGrabAmount;
        this.redEnvelopeInfo = redEnvelopeInfo;
        this.grabRedEnvelopeList = grabRedEnvelopeList;
    }

    public List<GrabRedEnvelope> getGrabRedEnvelopeList() {
        return this.grabRedEnvelopeList;
    }

    public RedEnvelopeInfo getRedEnvelopeInfo() {
        return this.redEnvelopeInfo;
    }

    public String getSelfGrabAmount() {
        return this.selfGrabAmount;
    }

    public String getUserGrabRedFlag() {
        return this.userGrabRedFlag;
    }

    /**
     * True only when the flag is exactly the string "1"; null, "0" or " 1" all give false. Calling
     * equals on the literal keeps a null flag from throwing.
     */
    public boolean isUserGrabRed() {
        return "1".equals(this.userGrabRedFlag);
    }

    public void setGrabRedEnvelopeList(List<GrabRedEnvelope> grabRedEnvelopeList) {
        this.grabRedEnvelopeList = grabRedEnvelopeList;
    }

    public void setRedEnvelopeInfo(RedEnvelopeInfo redEnvelopeInfo) {
        this.redEnvelopeInfo = redEnvelopeInfo;
    }

    public void setSelfGrabAmount(String selfGrabAmount) {
        this.selfGrabAmount = selfGrabAmount;
    }

    public void setUserGrabRedFlag(String userGrabRedFlag) {
        this.userGrabRedFlag = userGrabRedFlag;
    }
}
