package com.garmevex.wowchat.logic.chat_friend.meta;

import com.google.gson.Gson;

/**
 * Written into @-message text (types 22/23) by Gson: the text and the mentioned uids, joined by
 * commas, or "-1" for everyone. Field names are the JSON keys.
 */
public class AtMsgMeta
{
	private String msg;
	private String at;

	/**
	 * Text that is not such JSON reads as a plain message with no mention; null or empty input
	 * returns null.
	 */
	public static AtMsgMeta fromJSON(String json)
	{
		AtMsgMeta meta;
		try {
			meta = new Gson().fromJson(json, AtMsgMeta.class);
		} catch (Exception e) {
			meta = new AtMsgMeta();
			meta.setMsg(json);
		}
		return meta;
	}

	/** True when the message mentions everyone ("-1") or the given uid. */
	public boolean isAtMe(String uid)
	{
		if (at == null)
			return false;
		for (String one : at.split(",")) {
			if ("-1".equals(one) || one.equals(uid))
				return true;
		}
		return false;
	}

	public String getMsg()
	{
		return msg;
	}

	public void setMsg(String msg)
	{
		this.msg = msg;
	}

	public void setAt(String at)
	{
		this.at = at;
	}
}
