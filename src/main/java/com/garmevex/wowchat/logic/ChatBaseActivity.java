package com.garmevex.wowchat.logic;

import android.content.Intent;
import android.text.TextUtils;

import com.garmevex.wowchat.logic.chat_friend.meta.ChatMsgEntity;
import com.selsatec.android.DataLoadableActivity;

import java.util.HashMap;
import java.util.Map;

import app.util2.MessageBus;

/**
 * Base of the friend and group chat screens: the host hand-offs that both screens share.
 */
public class ChatBaseActivity extends DataLoadableActivity
{
	/**
	 * Shares a message's text with another app, through the system's share chooser.
	 */
	protected void handleChatMessage(ChatMsgEntity entity)
	{
		if (entity == null || TextUtils.isEmpty(entity.getText()))
			return;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, entity.getText());
		startActivity(Intent.createChooser(intent, null));
	}

	/**
	 * Asks the host to open its red-packet send page ("gotoRedPacketSend").
	 *
	 * @param chatType 1 for a friend chat, 0 for a group chat
	 * @param multi true for a red packet shared among several members
	 * @param memberCount the group's member count, null in a friend chat
	 */
	protected void reportChatStats(int chatType, String targetId, boolean multi, String memberCount)
	{
		Map<String, Object> args = new HashMap<String, Object>();
		// The same values as the host's sendRedPacketMsg call: chaterType "1" friend, "2" group.
		args.put("chaterId", targetId);
		args.put("chaterType", chatType == 1 ? "1" : "2");
		args.put("isMulti", multi);
		args.put("memberCount", memberCount);
		MessageBus.postMessage204(args);
	}

	/**
	 * Asks the host to open its coupon red-packet send page ("gotoCouponRedPacketSend").
	 *
	 * @param type "3" gold red packet, "4" deduction red packet
	 */
	protected void reportRedPacket(String friendUid, String selfUid, String type, String token)
	{
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("chaterId", friendUid);
		args.put("chaterType", "1");
		args.put("ownerUid", selfUid);
		args.put("redPacketType", type);
		args.put("token", token);
		MessageBus.postMessage206(args);
	}
}
