/*
 * Serializable holder that pairs a message id with its type and content, all kept as strings. The
 * three-argument constructor takes them in content, type, id order, the reverse of the field
 * order.
 */
package com.garmevex.wowchat.logic.chat_friend.meta;

import java.io.Serializable;

public class PinEntity implements Serializable{

	private static final long serialVersionUID = 6093533461395277597L;


	 private String msgId;//消息ID

	 private String msgType;//消息类型

	 private String msgContent;//消息内容


	 public PinEntity(){}

	 public PinEntity(String msgContent, String msgType, String msgId) {
			this.msgContent = msgContent;
			this.msgType = msgType;
			this.msgId = msgId;
		}

	public String getMsgContent() {
		return msgContent;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}
}
