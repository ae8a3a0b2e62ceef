/*
 * Sends text data through the MobileIMSDK local UDP sender. When QoS is requested it also attaches
 * a fingerprint, the key that QoS callbacks in this package use to find the pending message.
 */
package app.chat.qos;

import app.util2.AppLogger;

import net.openmob.mobileimsdk.android.core.LocalUDPDataSender;

/**
 * UDP 消息发送封装。
 */
public class UdpMessageSender {
	private final static String logTag = "f";

	/**
	 * 通过 MobileIMSDK 发送数据，QoS 为 true 时自动生成指纹。
	 */
	public static int sendMessage(android.content.Context context, String toUserId
			, String dataContent, boolean QoS, int chatType) {
		// Without QoS the fingerprint is null, so no ack or loss callback can be matched to this
		// send.
		String fp = QoS ? net.openmob.mobileimsdk.server.protocal.Protocal.genFingerPrint() : null;
		return sendMessageWithFingerprint(context, toUserId, dataContent, QoS, fp, chatType);
	}

	/**
	 * 通过 MobileIMSDK 发送数据，使用指定的指纹。
	 */
	public static int sendMessageWithFingerprint(android.content.Context context, String toUserId
			, String dataContent, boolean QoS, String fp, int chatType) {
		// Stays 0 when the content is null or empty, or when no sender instance is available;
		// otherwise the sender's own return code is passed back.
		int code = 0;
		if (dataContent == null || dataContent.length() <= 0) {
			AppLogger.error(logTag, "message为null或length<=0，请检查参数.");
			return code;
		}

		LocalUDPDataSender sender = LocalUDPDataSender.getInstance(context);
		if (sender != null) {
			code = sender.sendCommonData(dataContent, toUserId, QoS, fp, chatType);
		}

		return code;
	}
}
