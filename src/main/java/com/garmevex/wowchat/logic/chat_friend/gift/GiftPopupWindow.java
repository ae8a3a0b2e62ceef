/*
 * Abstract popup window; each gift panel subclass supplies its own show, hide and refresh.
 */
package com.garmevex.wowchat.logic.chat_friend.gift;

import android.widget.PopupWindow;

/**
 * 礼物栏（弹出式）基类.
 */
public abstract class GiftPopupWindow extends PopupWindow
{
	public abstract void show();
	public abstract void hide();
	public abstract void refresh();
}
