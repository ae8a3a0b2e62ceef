package com.garmevex.wowchat.cache.dto;

import java.io.Serializable;

/**
 * Cache record of a group member: the member's uid.
 */
public class GroupMember4Cache implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String user_uid;

	public String getUser_uid()
	{
		return this.user_uid;
	}

	public void setUser_uid(String user_uid)
	{
		this.user_uid = user_uid;
	}
}
