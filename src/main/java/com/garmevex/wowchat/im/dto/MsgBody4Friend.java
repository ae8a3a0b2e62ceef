/*
 * Message body for one-to-one friend chat. Its constructor marks the chat type, and the factory
 * fills sender, receiver, content and type.
 */
package com.garmevex.wowchat.im.dto;

public class MsgBody4Friend extends MsgBodyRoot {
	public MsgBody4Friend() {
		this.setCy(MsgBody4Friend.CHAT_TYPE_FREIDN$CHAT);
	}

	/**
	 * intType is expected to be one of the TYPE_ constants from MsgBodyRoot.
	 */
	public static MsgBody4Friend constructFriendChatMsgBody(String from,String to,String string_content,int intType){
		MsgBody4Friend messageBody=new MsgBody4Friend();
		messageBody.setF(from);
		messageBody.setT(to);
		messageBody.setM(string_content);
		messageBody.setTy(intType);
		
		return messageBody;
	}

}
