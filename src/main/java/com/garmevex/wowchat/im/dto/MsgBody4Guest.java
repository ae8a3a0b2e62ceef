package com.garmevex.wowchat.im.dto;

public class MsgBody4Guest extends MsgBodyRoot {
	protected String nickName=null;

	/*用户头像网络文件名！*/
	protected transient String userAvatarFileName = null;
	
	/**
	 * userAvatarFileName is transient, so Java serialization and Gson's default settings leave it
	 * out; it exists only on the local object.
	 */
	public MsgBody4Guest() {
		this.setCy(CHAT_TYPE_GUEST$CHAT);
	}


	/**构造GUEST聊天消息体对象.
	 * @param intType 消息类型，参考前缀为：static final int TYPE_常量
	 * @param from 消息发送方
	 * @param nick_name 昵称
	 * @param to 消息接收方
	 * @param content 消息内容
	 * @return 新的消息体对象
	 */
	public static MsgBody4Guest constructGuestChatMsgBody(int intType,String from, String nick_name, String to, String content) {
		MsgBody4Guest messageBody=new MsgBody4Guest();
		messageBody.setF(from);
		messageBody.setNickName(nick_name);
		messageBody.setT(to);
		messageBody.setTy(intType);
		messageBody.setM(content);
		return messageBody;
	}
	
	public String getNickName() {
		return nickName;
	}
	
	public void setNickName(String nick_name) {
		this.nickName = nick_name;
	}

	/**
	 * 用户头像文件名
	 */
	public String getUserAvatarFileName() {
		return userAvatarFileName;
	}
	/**
	 * 用户头像文件名
	 */
	public void setUserAvatarFileName(String userAvatarFileName) {
		this.userAvatarFileName = userAvatarFileName;
	}

	@Override
	public String toString()
	{
		// Prints m as stored rather than through getM, so content with a version set shows
		// encrypted.
		return "[user_uid="+f+",nickName="+nickName+",friend_user_uid="+t+",msg_type="+ty+",msg_content="+m+"]";
	}
}
