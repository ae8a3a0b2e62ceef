/*
 * Abstract Dialog base that redeclares hide() and dismiss() as abstract, so every subclass must
 * supply both.
 */
package com.garmevex.wowchat.logic.chat_friend.voice;

import android.app.Dialog;
import android.content.Context;

/**
 * 对话框基类，子类须实现hide()与dismiss()。
 */
public abstract class VoiceBaseDialog extends Dialog
{
	protected VoiceBaseDialog(Context context)
	{
		super(context);
	}

	@Override
	public abstract void hide();

	@Override
	public abstract void dismiss();
}
