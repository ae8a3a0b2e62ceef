/*
 * Holds a user's uid, nickname and iOS device token as a mutable bean. create fills all three in
 * one call through the setters, and toString prints them in bracketed key=value form.
 */
package com.garmevex.wowchat.cache.dto;

public class UserInfo4Cache
{
	private String uid;
	private String nickName;
	public String getIosDeviceToken()
	{
		return this.iosDeviceToken;
	}
	
	public String getNickName()
	{
		return this.nickName;
	}
	
	public String getUid()
	{
		return this.uid;
	}
	
	public void setIosDeviceToken(String iosDeviceToken)
	{
		this.iosDeviceToken = iosDeviceToken;
	}
	
	public void setNickName(String nickName)
	{
		this.nickName = nickName;
	}
	
	public void setUid(String uid)
	{
		this.uid = uid;
	}
	
	@Override
	public String toString()
	{
		return "[uid=" + this.uid + ",nickName=" + this.nickName + ", iosDeviceToken=" + this.iosDeviceToken + "]";
	}
	
	private String iosDeviceToken;
	
	/**
	 * No argument is checked, so nulls are stored as given, and toString then prints them as the
	 * text null.
	 */
	public static UserInfo4Cache create(String uid, String nickName,String iosDeviceToken)
	{
		UserInfo4Cache userInfo4Cache = new UserInfo4Cache();
		userInfo4Cache.setUid(uid);
		userInfo4Cache.setNickName(nickName);
		userInfo4Cache.setIosDeviceToken(iosDeviceToken);
		
		return userInfo4Cache;
	}
	
}
