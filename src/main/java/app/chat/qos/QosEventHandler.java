/*
 * Receives MobileIMSDK QoS callbacks and passes them to QosRetryHelper. An ack fingerprint is
 * tried first against the one-to-one chat pending list and then against the group list. A batch of
 * lost packets goes to the chat handler before the group handler.
 */
package app.chat.qos;

import android.content.Context;

import com.garmevex.wowchat.logic.chat_friend.message_view.ChatSoundPlayer;

import app.util2.AppLogger;

import java.util.ArrayList;

import net.openmob.mobileimsdk.android.event.MessageQoSEvent;
import net.openmob.mobileimsdk.server.protocal.Protocal;

/**
 * IMSDK QoS 事件处理类。
 */
public class QosEventHandler implements MessageQoSEvent {

	private static final String logTag = "e";

	/**
	 * Kept from construction and passed into every QosRetryHelper call, which uses it to open the
	 * DAOs.
	 */
	private Context context = null;

	public QosEventHandler(android.content.Context context) {
		super();
		this.context = context;
	}

	@Override
	public void messagesBeReceived(String theFingerPrint) {
		if (theFingerPrint != null) {
			// The group lookup runs only when the chat lookup found no match, so a fingerprint
			// present in both lists is handled as chat only.
			boolean handled = (QosRetryHelper.markChatResponseReceived(context, theFingerPrint));
			if(!handled)
				handled = (QosRetryHelper.markGroupResponseReceived(context, theFingerPrint));

			if(handled == false) {
				AppLogger.verbose(logTag, "【QoS】指纹是"+theFingerPrint+"的应答包没有找到匹配目标，意味着目前应用层不用理会此类应答包，忽略之...");
			}
		}
	}

	@Override
	public void messagesLost(final ArrayList<Protocal> messagesBeLost) {
		AppLogger.verbose(logTag, "【QoS丢包通知】收到系统的未实时送达消息通知，当前共有"
				+ messagesBeLost.size() + "个包QoS保证机制结束，判定为【无法实时送达】！");
		
		ChatSoundPlayer.releasePromptSound(context);

		if(messagesBeLost != null) {
			if(messagesBeLost.size() > 0)
			{// 处理正式聊天的丢包
				// Must run first because it removes each matched packet from the list; the group
				// pass below then sees only the leftovers, and its size check skips it when
				// nothing remains.
				QosRetryHelper.retryLostChatMessages(context, messagesBeLost);
			}

			if(messagesBeLost.size() > 0)
			{// 处理群聊的丢包
				QosRetryHelper.retryLostGroupMessages(context, messagesBeLost);
			}
		}
	}
}
