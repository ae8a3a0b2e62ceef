/*
 * Mutable bean naming one message by msgId, along with a sender uid, a receiver uid and a group
 * id. The class sets no defaults and checks nothing, so any field not set stays null.
 */
package com.garmevex.wowchat.chatserver_dto_bean;

public class RecallMessageEntity {
    private String fromUid;
    private String groupId;
    private String msgId;
    private String toUid;

    public String getFromUid() {
        return this.fromUid;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public String getMsgId() {
        return this.msgId;
    }

    public String getToUid() {
        return this.toUid;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }
}
