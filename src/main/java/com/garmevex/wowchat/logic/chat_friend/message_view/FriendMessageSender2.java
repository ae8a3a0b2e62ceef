package com.garmevex.wowchat.logic.chat_friend.message_view;

import android.content.Context;

import com.google.gson.Gson;
import com.garmevex.wowchat.im.dto.MsgBody4Friend;

import app.chat.qos.UdpMessageSender;

/**
 * 消息发送类.
 * 
 */
public class FriendMessageSender2
{
	/**
	 * 发送MsgBody4Friend类型的消息协议 
	 * 
	 * @param context 上下文对象
	 * @param recipientId 接收者id
	 * @param obj 消息报文对象
	 * @param bridgeMode 未使用
	 * @param friendMsgType 未使用
	 * @return 底层发送的返回码
	 */
	public static int sendVoiceCallRequest(Context context
			, String recipientId, MsgBody4Friend obj, boolean bridgeMode, int friendMsgType)
	{
		// 【1】组织协议对象
		String dataContent = new Gson().toJson(obj);
		
		// 【2】底层协议发送
		return UdpMessageSender.sendMessage(context, recipientId, dataContent, true, 31);
	}
	
	/**
	 * 发送实时语音通话请求的取消指令 
	 * 
	 * @param context 上下文对象
	 * @param recipientId 接收者id
	 * @param messageText 文本消息内容
	 * @return 底层发送的返回码
	 */
	public static int sendVoiceCallCancel(Context context
                                    , String recipientId, String messageText)
	{
		// 【2】底层协议发送
		return UdpMessageSender
				.sendMessage(context, recipientId, messageText, true, 32);
	}
	
	/**
	 * 发送拒绝实时语音通话请求的指令 
	 * 
	 * @param context 上下文对象
	 * @param recipientId 接收者id
	 * @param messageText 文本消息内容
	 * @param bridgeMode 未使用
	 * @param friendMsgType 未使用
	 * @return 底层发送的返回码
	 */
	public static int sendVoiceCallReject(Context context
                                , String recipientId, String messageText, boolean bridgeMode, int friendMsgType)
	{
		// bridgeMode and friendMsgType are ignored. Every send goes out with code 34 and the flag
		// true.
		return UdpMessageSender
				.sendMessage(context, recipientId, messageText, true, 34);
	}
	
	/**
	 * 原样返回给定文本.
	 * 
	 * @param rawText 
	 * @return 返回{@code String}类型值
	 */
	public static String toDisplayText(String rawText)
	{
		// Identity mapping: the input is returned unchanged, and null returns null.
		return rawText;
	}
	
	/**
	 * 原样返回给定文本.
	 * 
	 * @param displayText 
	 * @return 返回{@code String}类型值
	 */
	public static String toRawText(String displayText)
	{
		// Identity mapping, the inverse of toDisplayText.
		return displayText;
	}

	/**
	 * 原样返回给定文本.
	 * 
	 * @param unicodeText 纯文本串 
	 * @return 返回{@code String}类型值
	 */
	public static String toPlainText(String unicodeText)
	{
		// Identity mapping: the text is returned unchanged.
		return unicodeText;
	}
	
	/**
	 * 发送实时语音通话请求超时未接听的取消指令
	 *
	 * @param context 上下文对象
	 * @param recipientId 接收者id
	 * @param messageText 文本消息内容
	 * @return 底层发送的返回码
	 */
	public static int sendVoiceCallTimeout(Context context
			, String recipientId, String messageText)
	{
		// 【2】底层协议发送
		return UdpMessageSender
				.sendMessage(context, recipientId, messageText, true, 37);
	}


	/**
	 * bridgeMode and voiceNormal are ignored. The text is sent as is with code 36, and the codes 31, 32,
	 * 34, 36 and 37 each belong to one method in this class.
	 */
	public static int sendVoiceCallBusy(Context context, String recipientId, String text,boolean bridgeMode,int voiceNormal) {
		// 【2】底层协议发送
		return UdpMessageSender
				.sendMessage(context, recipientId, text, true, 36);
	}
}
