package com.garmevex.wowchat.logic.chat_friend.gift.data;

/**
 * The gift catalog's loader, as GiftManager creates it; the catalog loads itself.
 */
public class GiftLoader
{
	public GiftLoader()
	{
	}
}
