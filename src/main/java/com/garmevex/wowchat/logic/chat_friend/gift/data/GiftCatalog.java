package com.garmevex.wowchat.logic.chat_friend.gift.data;

import android.content.Context;
import android.widget.ImageView;

import com.selsatec.android.ImageLoadHelper;
import com.zb.global.R;

import java.util.HashMap;

/**
 * The gift definitions, by ident, that gift messages (types 8-11) show.
 * <p>
 * No request of the server's table serves gift definitions, so load() finds none and gift
 * messages show the placeholder image.
 */
public class GiftCatalog
{
	private final HashMap<String, GiftItem> gifts = new HashMap<String, GiftItem>();
	private boolean loaded = false;

	public boolean isLoaded()
	{
		return loaded;
	}

	public void load()
	{
		loaded = true;
	}

	public GiftItem getGift(String ident)
	{
		return gifts.get(ident);
	}

	public static void loadGiftImage(Context context, ImageView view, String url)
	{
		ImageLoadHelper.loadImage(context, view, R.drawable.chatting_send_pic_defalt, R.drawable.chatting_send_pic_defalt, url, false);
	}
}
