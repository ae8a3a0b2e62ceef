package com.garmevex.wowchat.logic.repost;

import java.io.Serializable;

/**
 * One forward target picked on a selection screen: a friend (uid and nickname) or a group (gid
 * and name in the same fields). The pickers hand a list of them back as a Serializable extra.
 */
public class RepostEntity implements Serializable
{
	String userId;
	private String userName;

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}
}
