package com.garmevex.wowchat.logic.chat_friend.history;

import android.widget.BaseAdapter;
import android.widget.ListView;

import com.garmevex.wowchat.logic.chat_friend.ChatActivity;
import com.zb.global.R;

import java.util.Observable;
import java.util.Observer;

/**
 * Told when gifts arrive while a friend chat is open: redraws the chat list so that gift rows
 * show their current state.
 */
public class GiftReceivedObserver implements Observer
{
	private final ChatActivity activity;

	public GiftReceivedObserver(ChatActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void update(Observable observable, Object data)
	{
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ListView listView = (ListView) activity.findViewById(R.id.wc_listview_chatting_msg);
				if (listView != null && listView.getAdapter() instanceof BaseAdapter)
					((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
			}
		});
	}
}
