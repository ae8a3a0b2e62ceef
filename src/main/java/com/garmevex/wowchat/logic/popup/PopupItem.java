/*
 * Holds the title text and icon of one TitlePopup row, both resolved from resource ids at
 * construction.
 */
package com.garmevex.wowchat.logic.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class PopupItem {

	public CharSequence title;
	public Drawable icon;
	public PopupItem(Context context, int titleId, int drawableId) {
		title = context.getResources().getText(titleId);
		icon = context.getResources().getDrawable(drawableId);
	}
}
