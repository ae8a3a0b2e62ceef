package com.garmevex.wowchat.logic.chat_friend.history;

import android.view.View;
import android.view.ViewGroup;

import com.garmevex.wowchat.logic.chat_friend.message_view.FriendMessageSender;
import com.garmevex.wowchat.logic.chat_friend.voice2.RealTimeVoiceWrapper;
import com.garmevex.wowchat.logic.chat_friend.voice2.VoiceRealTimeActivity;

import java.util.Observable;
import java.util.Observer;

import app.core.task.CatchingAsyncTask;
import app.wowchat.WowChatSdk;

/**
 * Told of each voice-call request (update(null, callerUid)) while the voice-call screen is open.
 * While that screen is in a call, or calling out, the request is answered "busy" (code 36);
 * otherwise it is the request that the screen itself is ringing for.
 */
public class RealTimeVoiceRequestObserver implements Observer
{
	private final VoiceRealTimeActivity activity;
	private final ViewGroup receiveView;
	private final RealTimeVoiceWrapper callController;

	public RealTimeVoiceRequestObserver(VoiceRealTimeActivity activity, ViewGroup receiveView, RealTimeVoiceWrapper callController)
	{
		this.activity = activity;
		this.receiveView = receiveView;
		this.callController = callController;
	}

	@Override
	public void update(Observable observable, Object data)
	{
		final String callerUid = (String) data;
		if (callerUid == null)
			return;
		boolean busy = callController.isCalling()
				|| (receiveView != null && receiveView.getVisibility() == View.VISIBLE);
		if (!busy)
			return;
		new CatchingAsyncTask<Object, Integer, Integer>() {
			@Override
			protected Integer doInBackground(Object... params) {
				return FriendMessageSender.sendVoiceCallBusy(activity, callerUid,
						WowChatSdk.getInstance().getImHelper().getLocalUserInfo().getUser_uid(), false, 36);
			}

			@Override
			protected void onPostExecuteToCatch(Integer result) {
			}
		}.execute();
	}
}
