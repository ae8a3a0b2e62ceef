package com.garmevex.wowchat.logic.chat_friend.gift.data;

/**
 * One row of the gift history between two users (the server's queryGiftHistory rows).
 */
public class GiftHistory
{
	private String userId;
	private String userName;
	private String giftId;
	private String giftDesc;
	private String giftImageUrl;
	private String giveTimestamp;
	private String getTimestamp;
	private String coins;
	private String receiverId;
	private String getTime;

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public void setGiftId(String giftId)
	{
		this.giftId = giftId;
	}

	public void setGiftDesc(String giftDesc)
	{
		this.giftDesc = giftDesc;
	}

	public String getGiftDesc()
	{
		return giftDesc;
	}

	public void setGiftImageUrl(String giftImageUrl)
	{
		this.giftImageUrl = giftImageUrl;
	}

	public String getGiftImageUrl()
	{
		return giftImageUrl;
	}

	public void setGiveTimestamp(String giveTimestamp)
	{
		this.giveTimestamp = giveTimestamp;
	}

	public String getGiveTimestamp()
	{
		return giveTimestamp;
	}

	public void setGetTimestamp(String getTimestamp)
	{
		this.getTimestamp = getTimestamp;
	}

	public void setCoins(String coins)
	{
		this.coins = coins;
	}

	public void setReceiverId(String receiverId)
	{
		this.receiverId = receiverId;
	}

	public void setGetTime(String getTime)
	{
		this.getTime = getTime;
	}

	/** The giver's name. */
	public String getNickname()
	{
		return userName;
	}
}
