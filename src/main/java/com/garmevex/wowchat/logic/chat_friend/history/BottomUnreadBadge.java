package com.garmevex.wowchat.logic.chat_friend.history;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.text.MessageFormat;

import com.zb.global.R;

/**
 * The "new messages" button at the bottom of a chat list: counts the messages that arrive while
 * the user reads older ones, and takes the list back to the bottom when tapped.
 */
public abstract class BottomUnreadBadge
{
	private final Activity activity;
	private final View badgeView;
	private int unreadCount = 0;

	public BottomUnreadBadge(Activity activity, int viewId)
	{
		this.activity = activity;
		this.badgeView = activity.findViewById(viewId);
		this.badgeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBadgeClick();
				hide();
			}
		});
	}

	/** Called when the user taps the badge. */
	protected abstract void onBadgeClick();

	public void addUnreadCount(int count)
	{
		unreadCount += count;
		if (badgeView instanceof TextView) {
			((TextView) badgeView).setText(MessageFormat.format(
					activity.getResources().getString(R.string.wc_str_hava_new_msg), unreadCount));
		}
		badgeView.setVisibility(View.VISIBLE);
	}

	public void hide()
	{
		unreadCount = 0;
		badgeView.setVisibility(View.GONE);
	}
}
