/*
 * AudioPlayer whose callback Observer, built in createUpdateObserver, releases the voice-stopped
 * tone through ChatSoundPlayer.
 */
package com.garmevex.wowchat.logic.chat_friend.message_view;

import android.content.Context;

import com.selsatec.android.AudioPlayer;

import java.util.Observable;
import java.util.Observer;

/**
 * 回调时处理语音结束提示音的观察类.
 *
 */
public class FriendChatObserver extends AudioPlayer
{
	public FriendChatObserver(Context context, boolean isSoundEnabled)
	{
		super(context, isSoundEnabled
				, createUpdateObserver(context));
	}

	/**
	 * 创建回调观察者.
	 * @param context android顶级context
	 * @return cb接口实现
	 */
	private static Observer createUpdateObserver(final Context context)
	{
		// cb封装
		return new Observer()
		{
			@Override
			public void update(Observable observable, Object data)
			{
				// The Observable and data are ignored; every notification triggers the same
				// release, which still depends on the tone preference.
				ChatSoundPlayer.releaseVoiceStoppedSound(context);
			}
		};
	}
}
