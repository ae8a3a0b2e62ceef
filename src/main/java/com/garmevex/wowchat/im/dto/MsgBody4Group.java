/*
 * Message body for group chat that reuses the guest body's nickname field. It adds factories for
 * normal group messages and for system notices.
 */
package com.garmevex.wowchat.im.dto;

public class MsgBody4Group extends MsgBody4Guest {
	public MsgBody4Group() {
		// This overrides the guest chat type already set by the superclass constructor, so the
		// final value is group chat.
		this.cy = CHAT_TYPE_GROUP$CHAT;
	}

	public static MsgBody4Group constructGroupChatMsgBody(int mType,String from,String nickName,String to,String string_content,String senderUserType,String showLabelIndex){
		MsgBody4Group messageBody=new MsgBody4Group();
		messageBody.setF(from);
		messageBody.setNickName(nickName);
		messageBody.setT(to);
		messageBody.setM(string_content);
		messageBody.setTy(mType);
		messageBody.setSenderUserType(senderUserType);
		messageBody.setShowLabelIndex(showLabelIndex);
		return messageBody;
	}
	
	public static MsgBody4Group constructGroupSystenMsgBody(String groupUid,String infoContent){
		// System notices use sender 0, an empty nickname, the group as receiver and
		// TYPE_SYSTEAM$INFO, with both label fields null.
		return constructGroupChatMsgBody(TYPE_SYSTEAM$INFO, "0", "", groupUid, infoContent, null, null);
	}

}
