/*
 * Serializable command body used when handling a friend request. It holds the requester's uid and
 * mail, the local user's uid, mail and nickname, and the request source type with an extra source
 * value.
 */
package com.garmevex.wowchat.im.dto;

import java.io.Serializable;

/** 
 * command body for processing a friend request.
 * 
 *
 */
public class CMDBody4ProcessFriendRequest implements Serializable {
	/**
	 * source user_uid.
	 */
	protected String srcUserUid = null ;
	/**
	 * source user email.
	 */
	protected String srcUserMail = null ;
	/**
	 * local user_uid.
	 */
	protected String localUserUid = null ;
	/**
	 * local user email.
	 */
	protected String localUserMail = null ;
	/**
	 * local user nick name.
	 */
	protected String localUserNickName = null ;

	/**
	 * These two fields are private while the rest are protected, so subclasses must reach them
	 * through the accessors.
	 */
	private String sourceType;
	private String sourceExtend;
	/**
	 * Leaves every field null, so a processor must fill at least the two uids that toString
	 * reports.
	 */
	public CMDBody4ProcessFriendRequest() {

	}

	public String getLocalUserMail() {
		return localUserMail;
	}
	public String getLocalUserNickName() {
		return localUserNickName;
	}
	public String getLocalUserUid() {
		return localUserUid;
	}
	public String getSourceExtend() {
		return sourceExtend;
	}
	public String getSourceType() {
		return sourceType;
	}
	public String getSrcUserMail() {
		return srcUserMail;
	}
	public String getSrcUserUid() {
		return srcUserUid;
	}

	public void setLocalUserMail(String localUserMail) {
		this.localUserMail = localUserMail;
	}

	public void setLocalUserNickName(String localUserNickName) {
		this.localUserNickName = localUserNickName;
	}

	public void setLocalUserUid(String localUserUid) {
		this.localUserUid = localUserUid;
	}

	public void setSourceExtend(String sourceExtend) {
		this.sourceExtend = sourceExtend;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public void setSrcUserMail(String srcUserMail) {
		this.srcUserMail = srcUserMail;
	}

	public void setSrcUserUid(String srcUserUid) {
		this.srcUserUid = srcUserUid;
	}

	@Override
	public String toString() {
		// Shows only the two uids; mails, nickname and source fields are left out of logs.
		return "srcUserUid="+srcUserUid+",localUserUid="+localUserUid;
	}
	
	

}
