package com.garmevex.wowchat.logic.chat_friend.history;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.text.MessageFormat;

import com.zb.global.R;

/**
 * The badge at the top of a chat list that shows how many messages were unread when the chat
 * opened; a tap takes the list to the first of them.
 */
public abstract class TopUnreadBadge
{
	private final View badgeView;
	private final TextView countText;
	private final Activity activity;

	public TopUnreadBadge(Activity activity)
	{
		this.activity = activity;
		this.badgeView = activity.findViewById(R.id.wc_ll_btn_unreadmsg_top);
		this.countText = (TextView) activity.findViewById(R.id.wc_tv_unreadmsg_top);
		this.badgeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBadgeClick();
				reset();
			}
		});
	}

	/** Called when the user taps the badge. */
	protected abstract void onBadgeClick();

	public void setUnreadCount(int count)
	{
		if (count <= 0) {
			reset();
			return;
		}
		countText.setText(MessageFormat.format(
				activity.getResources().getString(R.string.wc_str_hava_many_unread_msg), count));
		badgeView.setVisibility(View.VISIBLE);
	}

	public void reset()
	{
		badgeView.setVisibility(View.GONE);
	}
}
