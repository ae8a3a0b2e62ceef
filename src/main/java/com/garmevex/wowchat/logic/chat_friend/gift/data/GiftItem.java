package com.garmevex.wowchat.logic.chat_friend.gift.data;

import java.io.Serializable;

/**
 * One gift of the catalog: its ident, image URL, price and count.
 */
public class GiftItem implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String ident;
	private String image;
	private String price;
	private int count;

	public GiftItem(String ident, String image, String price, int count)
	{
		this.ident = ident;
		this.image = image;
		this.price = price;
		this.count = count;
	}

	public String getImage()
	{
		return image;
	}

	public String getPrice()
	{
		return price;
	}

	public int getCount()
	{
		return count;
	}
}
