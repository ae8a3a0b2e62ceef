/*
 * Command body for an add-friend request, holding the requesting local user, the target friend, a
 * description text, where the request came from with an extra source value, and a remark name.
 */
package com.garmevex.wowchat.im.dto;

/** 
 * command body of an add-friend request.
 * 
 *
 */
public class CMDBody4AddFriendRequest {
	/**
	 * user_uid.
	 */
	protected String localUserUid = null ;
	/**
	 * friend_user_uid.
	 */
	protected String friendUserUid = null ;
	/**
	 * Optional text sent with the request, starting null like the ids.
	 */
	protected String desc = null;
	
	protected String sourceType;
	protected String sourceExtend;
	protected String remarkName;

	public CMDBody4AddFriendRequest() {

	}

	public String getDesc() {
		return desc;
	}
	public String getFriendUserUid() {
		return friendUserUid;
	}
	public String getLocalUserUid() {
		return localUserUid;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public String getSourceExtend() {
		return sourceExtend;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * The parameter is named after the wire field, but the value goes into friendUserUid.
	 */
	public void setFriendUserUid(String friend_user_uid) {
		this.friendUserUid = friend_user_uid;
	}

	/**
	 * Likewise, this value goes into localUserUid.
	 */
	public void setLocalUserUid(String user_uid) {
		this.localUserUid = user_uid;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public void setSourceExtend(String sourceExtend) {
		this.sourceExtend = sourceExtend;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	@Override
	public String toString() {
		// Lists all six fields; null fields print as the word null.
		return "[localUserUid="+localUserUid+",friendUserUid="+friendUserUid+",sourceType="+sourceType+",sourceExtend="+sourceExtend+",remarkName="+remarkName+",desc="+desc+"]";
	}


}
