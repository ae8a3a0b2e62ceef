/*
 * Holds one chat message as a serializable record: who it is with, who sent it, when, an int type
 * code from MsgType, and a text payload whose meaning depends on that code. Static factories build
 * each message kind. They replace a zero or negative timestamp with the current time and attach
 * the protocol fingerprint through chained setters. For file and GIF kinds the payload is a
 * Gson-serialized FileMeta or GifMeta. getTextObject decodes file and @ payloads back into objects
 * and returns the raw string otherwise. Delivery, read, business-processing and download progress
 * live in four separate status fields that callers update after creation.
 */
package com.garmevex.wowchat.logic.chat_friend.meta;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.garmevex.wowchat.http.logic.dto.OfflineMsgDTO;
import com.garmevex.wowchat.logic.chat_friend.sendfile.SendFileUtils;

import app.wowchat.WowChatSdk;
import app.util2.CommonUtils2;

import java.io.File;
import java.io.Serializable;

/**
 * 聊天消息实体。
 */
public class ChatMsgEntity implements Serializable
{
	/**
	 * Keeps the stream identity of serialized instances; changing it makes previously written
	 * objects fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 898857611593910546L;

	private String chaterId = "";										// 聊天对象的id
	private String senderId = "";										// 聊天发送方的id，
																		// 如果是自己发出的消息，则senderId = 自己的user_uid
	private int    isComMeg = 0;										// 消息类型，如文字消息、语音消息等，具体可见MsgType定义
	/**
	 * Same unit as CommonUtils2.getCurrentTimeMillis(), which the factories substitute whenever
	 * the supplied value is zero or negative.
	 */
	private long   timestamp;                                      		// 消息的时间戳
	private String senderDisplayName;                                   // 要显示的发送方名称
	private String text;               		                    		// 聊天消息正文（具体的类型和含义通过isComMeg决定）。
	/**
	 * Only the factories call setFingerPrintOfProtocal, and createSystemMsgEntity_TEXT_NO_FRIEND
	 * does not, so it stays null for that kind and for entities built directly through a
	 * constructor.
	 */
	private String fingerPrintOfProtocal = null;
	/**
	 * The constructors leave this null; it is filled only through setUidForBBSCome, which several
	 * factories call at the end of their chain.
	 */
	private String uidForBBSCome = null;
	/**
	 * Written only through setUserAvatarFileNameForBBSCome; no constructor or factory here sets
	 * it.
	 */
	private String userAvatarFileNameForBBSCome = null;

	protected String senderUserType;

	private String showLabelIndex;
	
	/**
	 * 消息发送的状态：0代表正在发送，1代表已送达，2代表发送失败（见SendStatus）。
	 * <p>
	 * 此属性与readStatus是相互独立的两个状态，请注意区分和使用！
	 * */
	private int sendStatus = 0;	
	
	/**
	 * 消息是否已读的状态：0代表未读，1代表已读（见ReadStatus）。
	 * <p>
	 * 此属性与sendStatus是相互独立的两个状态，请注意区分和使用！
	 * */
	private int readStatus = 0;	
	
	/**
	 * 本字段存储的是“业务逻辑层面”的消息处理状态（见SendStatusSecondary），而非“消息送达层面”的消息发送状态。
	 */
	private int sendStatusSecondary = 0;
	/**
	 * Stored and returned as given; nothing here ties its range or meaning to sendStatusSecondary.
	 */
	private int sendStatusSecondaryProgress = 0;
	
	
	// 文件相关的信息
	public static class DownloadStatus implements Serializable {
		/**
		 * 不用下载时的status状态值。
		 */
		public final static int NONE = 0;
		/**
		 * 正在下载时的status状态值。
		 */
		public final static int PROCESSING = 1;
		/**
		 * 下载完成时的status状态值。
		 */
		public final static int PROCESS_OK = 2;
		/**
		 * 下载失败时的status状态值。
		 */
		public final static int PROCESS_FAILD = 3;

		/**
		 * 当前下载状态。
		 */
		private int status = NONE;
		/**
		 * 当前下载进度。
		 */
		private int progress = 0;

		public int getProgress() {
			return progress;
		}
		public int getStatus() {
			return status;
		}
		public void setProgress(int progress) {
			this.progress = progress;
		}
		/**
		 * Takes any int without validation; the values this class defines are NONE through
		 * PROCESS_FAILD, 0 to 3.
		 */
		public void setStatus(int status) {
			this.status = status;
		}
	}
	
	/**
	 * Created eagerly, so getDownloadStatus never returns null for a constructed entity. Callers
	 * mutate the returned object in place, and it is serialized along with the message.
	 */
	private DownloadStatus downloadStatus = new DownloadStatus();
	
	/**
	 * 消息发送成功/失败/正在发送时的状态值封装接口类。
	 */
	public interface SendStatus
	{
		/**
		 * 正在发送时的状态值。
		 */
		int sending = 0;
		/**
		 * 对方已收到时的状态值。
		 */
		int beReceived = 1;
		/**
		 * 发送失败时的状态值。
		 */
		int sendFaild = 2;
	}
	
	/**
	 * 消息已读状态值。
	 */
	public interface ReadStatus
	{
		/**
		 * 未读状态值。
		 */
		int unRead = 0;
		/**
		 * 已读状态值。
		 */
		int asRead = 1;
	}

	/**
	 * Values for sendStatusSecondary. Factories pass none (0) by default and for
	 * createMsgEntity_TO_TRANSFOR_FILE, pending (1) for outgoing voice, image, file and GIF, and
	 * processOk (3) for red packets.
	 */
	public interface  SendStatusSecondary{
		int none = 0;
		int pending = 1;
		
		int processing = 2;
		int processOk = 3;
		int processFaild = 4;
	}

	
	/**
	 * Callback with one method for each of the processing, processFaild and processOk states of
	 * SendStatusSecondary.
	 */
	public static interface SendStatusSecondaryResult{
		void processing();
		void processFaild();
		void processOk();
	}
	
	
	
	
	/**
	 * 消息的（具体）类型，即isComMeg字段的取值。
	 */
	public static class MsgType
	{
		/**
		 * 标识文本消息的isComMeg字段值：0：自己要发出去的字符串文本消息（文字、表情等）
		 */
		public static final int toText = 0;                  	

		/**
		 * 标识文本消息的isComMeg字段值：2：对方发过来字符串文本消息（文字、表情等）
		 */
		public static final int comeText = 2;
		
		/**
		 * 标识跟非好友聊天时的文本消息的isComMeg字段值：15：自己要发出去的文本消息
		 */
		public static final int toTextNotFriend = 15;
		
		/**
		 * 标识跟非好友聊天时的系统提示文本消息的isComMeg字段值：16
		 */
		public static final int systemTextNotFriend = 16;
		
		/**
		 * 标识系统消息的isComMeg字段值：14：系统消息中的消息对象，它的消息载体（具体的内容）是文本（文字、表情等）
		 */
		public static final int systemText = 14;

		/**
		 * 标识图片消息的isComMeg字段值：4：自己要发出去的图片消息
		 */
		public static final int toImage = 4;

		/**
		 * 标识图片消息的isComMeg字段值：5：对方发过来的图片消息
		 */
		public static final int comeImage = 5;

		/**
		 * 标识语音消息的isComMeg字段值：6：自己要发出去的语音消息
		 */
		public static final int toVoice = 6;

		/**
		 * 标识语音消息的isComMeg字段值：7：对方发过来的语音消息
		 */
		public static final int comeVoice = 7;

		/**
		 * 标识赠送礼物消息的isComMeg字段值：8：自己赠送的礼物
		 */
		public static final int toGiftForSend = 8;

		/**
		 * 标识赠送礼物消息的isComMeg字段值：9：对方赠送的礼物
		 */
		public static final int comeGiftForSend = 9;

		/**
		 * 标识获得打赏消息的isComMeg字段值：10：自己获得的礼物
		 */
		public static final int toGiftForGet = 10;

		/**
		 * 标识获得打赏消息的isComMeg字段值：11：对方打赏的礼物
		 */
		public static final int comeGiftForGet = 11;

		/**
		 * 标识文件消息的isComMeg字段值：12：自己要发送的文件消息
		 */
		public static final int toFile = 12;

		/**
		 * 标识文件消息的isComMeg字段值：13：对方发过来的文件消息
		 */
		public static final int comeFile = 13;

		/**
		 * 标识实时对讲语音消息的isComMeg字段值：17：自己发出的实时对讲语音消息
		 */
		public static final int toVoiceRealTime = 17;

		/**
		 * 标识实时对讲语音消息的isComMeg字段值：18
		 */
		public static final int comeVoiceRealTimeGrey = 18;

		/**
		 * 标识实时对讲语音消息的isComMeg字段值：19
		 */
		public static final int comeVoiceRealTimeRed = 19;

		/**
		 * 标识自已发出的消息撤回的isComMeg字段值：20：自已要撤回的消息
		 */
		public static final int toRecallMsg = 20;

		/**
		 * 标识消息撤回的isComMeg字段值：21：对方撤回的消息
		 */
		public static final int comeRecallMsg = 21;

		/**
		 * 标识@消息类型的isComMeg字段值：22：自己要发送的@消息
		 */
		public static final int toAtMsg = 22;

		/**
		 * 标识@消息类型的isComMeg字段值：23：对方发来的@消息
		 */
		public static final int comeAtMsg = 23;

		/**
		 * 标识红包消息的isComMeg字段值：24：自己要发送的红包消息
		 */
		public static final int toRedPacketMsg = 24;

		/**
		 * 标识红包消息的isComMeg字段值：25：别人发来的红包消息
		 */
		public static final int comeRedPacketMsg = 25;

		/**
		 * 标识小程序消息的isComMeg字段值：26：自己要发送的小程序消息
		 */
		public static final int toMiniPrograms = 26;

		/**
		 * 标识小程序消息的isComMeg字段值：27：别人发来的小程序消息
		 */
		public static final int comeMiniPrograms = 27;

		/**
		 * 标识正文中带有超链接的系统消息的isComMeg字段值：28：正文中带有超链接的系统消息
		 */
		public static final int systemTextWithLink = 28;

		/**
		 * 标识gif消息：29：自己要发送的gif消息
		 */
		public static final int toGif = 29;

		/**
		 * 标识gif消息：30：别人发来的gif消息
		 */
		public static final int comeGif = 30;

		/**
		 * 标识小程序交易消息的isComMeg字段值：31：自己要发送的小程序交易消息
		 */
		public static final int toMiniTrade = 31;

		/**
		 * 标识小程序交易消息的isComMeg字段值：32：别人发来的小程序交易消息
		 */
		public static final int comeMiniTrade = 32;

	}


	/**
	 * Coarse category computed on demand by getMsgLable from isComMeg; it is never stored on the
	 * entity.
	 */
	public enum MsgLable
	{
		/** 无 */
		NONE,
		/** 标识为普通文本聊天消息 */
		TEXT,
		/** 标识为图片聊天消息。 */
		IMAGE,
		/** 标识为语音聊天消息。 */
		VOICE,
		/** 标识为文件消息 */
		FILE,
	}
	
	/**
	 * Leaves chaterId and senderId as empty strings, isComMeg at 0 (MsgType.toText), every status
	 * field at 0, and the other references null.
	 */
	public ChatMsgEntity() {

	}


	
	/**
	 * Same as the nine-argument form with sendStatusSecondary set to 0, SendStatusSecondary.none.
	 */
	public ChatMsgEntity(String chaterId, String senderId, String senderDisplayName, long timestamp, String message, int isComMsg, String senderUserType ,String showLabelIndex) {
		this(chaterId, senderId, senderDisplayName, timestamp, message, isComMsg, senderUserType, showLabelIndex, 0);
	}

	/**
	 * Stores every argument as given without checks; the fingerprint, uidForBBSCome and avatar
	 * file name are left for the chained setters.
	 */
	public ChatMsgEntity(String chaterId, String senderId, String senderDisplayName, long timestamp, String message, int isComMsg, String senderUserType ,String showLabelIndex, int sendStatusSecondary) {
		this.chaterId = chaterId;
		this.senderId = senderId;
		this.senderDisplayName = senderDisplayName;
		this.timestamp = timestamp;
		this.text = message;
		this.isComMeg = isComMsg;
		this.senderUserType = senderUserType;
		this.showLabelIndex = showLabelIndex;
		this.sendStatusSecondary = sendStatusSecondary;
	}

	
	/**
	 * Unlike most factories it takes no timestamp, so the message is always stamped with the
	 * current time.
	 */
	public static ChatMsgEntity createChatMsgEntity_TO_TEXT_NO_FRIEND(String chater_uid, String chater_nickname, String chaterAvatar, String msgContent, String fingerPrint, String uidForBBSCome, String userAvatarFileName)
	{
		return new ChatMsgEntity(chater_uid, chater_nickname, chaterAvatar,
				CommonUtils2.getCurrentTimeMillis(), msgContent,
				MsgType.toTextNotFriend, uidForBBSCome, userAvatarFileName)
				.setFingerPrintOfProtocal(fingerPrint)
				.setUidForBBSCome(chater_nickname);
	}

	/**
	 * A ts of 0 or less is replaced by the current time, so ts = 0 yields now while ts = 1500 is
	 * kept as is. The display name is always the empty string.
	 */
	public static ChatMsgEntity createSystemMsgEntity_TEXT(String chater_uid, String senderId, String msg_text, long ts, String fingerPrint, String uidForBBSCome, String userAvatarFileName)
	{
		return new ChatMsgEntity(chater_uid, senderId, "", ts <= 0 ? CommonUtils2.getCurrentTimeMillis() : ts,
				msg_text, MsgType.systemText, uidForBBSCome, userAvatarFileName)
				.setFingerPrintOfProtocal(fingerPrint);
	}

	/**
	 * Same shape as createSystemMsgEntity_TEXT but typed systemTextNotFriend and without a
	 * fingerprint, so getFingerPrintOfProtocal returns null for it.
	 */
	public static ChatMsgEntity createSystemMsgEntity_TEXT_NO_FRIEND(String chater_uid, String senderId, String msgContent, long ts, String uidForBBSCome, String userAvatarFileName)
	{
		return new ChatMsgEntity(chater_uid, senderId, "", ts <= 0 ? CommonUtils2.getCurrentTimeMillis() : ts,
				msgContent, MsgType.systemTextNotFriend, uidForBBSCome, userAvatarFileName);
	}


	/**
	 * The incoming variant leaves sendStatusSecondary at none and does not call setUidForBBSCome,
	 * unlike createChatMsgEntity_TO_VOICE below.
	 */
	public static ChatMsgEntity createMsgEntity_COME_VOICE(String chater_uid, String chater_nickname, String chaterAvatar, String msgContent, long ts, String fingerPrint, String uidForBBSCome, String userAvatarFileName)
	{
		return new ChatMsgEntity(chater_uid, chater_nickname, chaterAvatar,
				ts <= 0 ? CommonUtils2.getCurrentTimeMillis() : ts, msgContent, MsgType.comeVoice, uidForBBSCome, userAvatarFileName)
				.setFingerPrintOfProtocal(fingerPrint);
	}

	/**
	 * Outgoing voice starts with sendStatusSecondary at pending (1) instead of none.
	 */
	public static ChatMsgEntity createChatMsgEntity_TO_VOICE(String chater_uid, String chater_nickname, String chaterAvatar, long ts, String msgContent, String fingerPrint, String uidForBBSCome, String userAvatarFileName)
	{
		return new ChatMsgEntity(chater_uid, chater_nickname, chaterAvatar,
				ts <= 0 ? CommonUtils2.getCurrentTimeMillis() : ts, msgContent, MsgType.toVoice, uidForBBSCome, userAvatarFileName, 1)
				.setFingerPrintOfProtocal(fingerPrint)
				.setUidForBBSCome(chater_nickname);
	}

	public static ChatMsgEntity createMsgEntity_COME_GIFT$FOR$GET(String chater_uid, String chater_nickname, String chaterAvatar, String msgContent, long ts, String fingerPrint, String uidForBBSCome, String userAvatarFileName)
	{
		return new ChatMsgEntity(chater_uid, chater_nickname, chaterAvatar,
				ts <= 0 ? CommonUtils2.getCurrentTimeMillis() : ts, msgContent, MsgType.comeGiftForGet, uidForBBSCome, userAvatarFileName)
				.setFingerPrintOfProtocal(fingerPrint);
	}

	/**
	 * Outgoing gift messages keep sendStatusSecondary at none; among the outgoing factories only
	 * voice, image, file and GIF start as pending.
	 */
	public static ChatMsgEntity createChatMsgEntity_TO_GIFT$FOR$GET(String chater_uid, String chater_nickname, String chaterAvatar, long ts, String msgContent, String fingerPrint, String uidForBBSCome, String userAvatarFileName)
	{
		return new ChatMsgEntity(chater_uid, chater_nickname, chaterAvatar,
				ts <= 0 ? CommonUtils2.getCurrentTimeMillis() : ts, msgContent, MsgType.toGiftForGet, uidForBBSCome, userAvatarFileName)
				.setFingerPrintOfProtocal(fingerPrint)
				.setUidForBBSCome(chater_nickname);
	}

	public static ChatMsgEntity createMsgEntity_COME_GIFT$FOR$SEND(String chater_uid, String chater_nickname, String chaterAvatar, String msgContent, long ts, String fingerPrint, String uidForBBSCome, String userAvatarFileName)
	{
		return new ChatMsgEntity(chater_uid, chater_nickname, chaterAvatar,
				ts <= 0 ? CommonUtils2.getCurrentTimeMillis() : ts, msgContent, MsgType.comeGiftForSend, uidForBBSCome, userAvatarFileName)
				.setFingerPrintOfProtocal(fingerPrint);
	}

	public static ChatMsgEntity createChatMsgEntity_TO_GIFT$FOR$SEND(String chater_uid, String chater_nickname, String chaterAvatar, long ts, String msgContent, String fingerPrint, String uidForBBSCome, String userAvatarFileName)
	{
		return new ChatMsgEntity(chater_uid, chater_nickname, chaterAvatar,
				ts <= 0 ? CommonUtils2.getCurrentTimeMillis() : ts, msgContent, MsgType.toGiftForSend, uidForBBSCome, userAvatarFileName)
				.setFingerPrintOfProtocal(fingerPrint)
				.setUidForBBSCome(chater_nickname);
	}



	public static ChatMsgEntity createChatMsgEntity_TO_IMAGE(String chater_uid, String chater_nickname, String chaterAvatar, long ts, String msgContent, String fingerPrint, String uidForBBSCome, String userAvatarFileName)
	{
		return new ChatMsgEntity(chater_uid, chater_nickname, chaterAvatar,
				ts <= 0 ? CommonUtils2.getCurrentTimeMillis() : ts, msgContent, MsgType.toImage, uidForBBSCome, userAvatarFileName, 1)
				.setFingerPrintOfProtocal(fingerPrint)
				.setUidForBBSCome(chater_nickname);
	}

	/**
	 * The local path joins the send-file directory with only the last name component: fileName
	 * "a/b/report.pdf" gives getSendFileDirWithSlash() + "report.pdf". A null fileName becomes the
	 * name "null" through String.valueOf. The type is the comeFile argument rather than a fixed
	 * constant.
	 */
	public static ChatMsgEntity createMsgEntity_COME_FILE(String chater_uid, String chater_nickname, String chaterAvatar, String fileName, String fileMd5, long fileLengthLong, int comeFile, long ts, String fingerPrint, String uidForBBSCome, String userAvatarFileName)
	{
		String filePath = SendFileUtils.getSendFileDirWithSlash() + new File(String.valueOf(fileName)).getName();
		return new ChatMsgEntity(chater_uid, chater_nickname, chaterAvatar,
				ts <= 0 ? CommonUtils2.getCurrentTimeMillis() : ts, new Gson().toJson(new FileMeta(fileName, fileMd5, fileLengthLong, filePath)), comeFile, uidForBBSCome, userAvatarFileName).setFingerPrintOfProtocal(fingerPrint);
	}

	/**
	 * Identical to createChatMsgEntity_TO_FILE except that sendStatusSecondary starts at none (0)
	 * instead of pending (1).
	 */
	public static ChatMsgEntity createMsgEntity_TO_TRANSFOR_FILE(String chater_uid, String chater_nickname, String chaterAvatar, long ts, String fileName, String fileMd5, long fileLength, String filePath, String fingerPrint, String uidForBBSCome, String userAvatarFileName)
	{
		return new ChatMsgEntity(chater_uid, chater_nickname, chaterAvatar,
				ts <= 0 ? CommonUtils2.getCurrentTimeMillis() : ts, new Gson().toJson(new FileMeta(fileName, fileMd5, fileLength, filePath)), MsgType.toFile, uidForBBSCome, userAvatarFileName, 0).setFingerPrintOfProtocal(fingerPrint)
			.setUidForBBSCome(chater_nickname);
	}

	public static ChatMsgEntity createChatMsgEntity_TO_FILE(String chater_uid, String chater_nickname, String chaterAvatar, long ts, String fileName, String fileMd5, long fileLength, String filePath, String fingerPrint, String uidForBBSCome, String userAvatarFileName)
	{
		return new ChatMsgEntity(chater_uid, chater_nickname, chaterAvatar,
				ts <= 0 ? CommonUtils2.getCurrentTimeMillis() : ts, new Gson().toJson(new FileMeta(fileName, fileMd5, fileLength, filePath)), MsgType.toFile, uidForBBSCome, userAvatarFileName, 1).setFingerPrintOfProtocal(fingerPrint)
				.setUidForBBSCome(chater_nickname);
	}

	public static ChatMsgEntity createChatMsgEntity_RED_PACKET(String chater_uid, String chater_nickname, String chaterAvatar, String textContent, long ts, String fingerPrint, String uidForBBSCome, String userAvatarFileName)
	{
		// Read from the SDK singleton on every call, so the direction depends on whoever is logged
		// in at that moment.
		String user_uid = WowChatSdk.getInstance().getImHelper().getLocalUserInfo().getUser_uid();

		// 发送方是自己则为发出的红包，否则为收到的红包
		int isComMsg = 0;
		// Example: with local uid "u1", chater_nickname "u1" gives toRedPacketMsg (24), while "u2"
		// or null gives comeRedPacketMsg (25).
		if(chater_nickname != null && chater_nickname.equals(user_uid))
			isComMsg = MsgType.toRedPacketMsg;
		else
			isComMsg = MsgType.comeRedPacketMsg;

		// Red packets start at SendStatusSecondary.processOk (3) in either direction.
		return new ChatMsgEntity(chater_uid, chater_nickname, chaterAvatar,
				ts <= 0 ? CommonUtils2.getCurrentTimeMillis() : ts, textContent, isComMsg, uidForBBSCome, userAvatarFileName, 3).setFingerPrintOfProtocal(fingerPrint);
	}

	/**
	 * The caller supplies isComMsg, so this one factory serves outgoing and incoming text types
	 * alike.
	 */
	public static ChatMsgEntity createChatMsgEntityAbout_Text(String chater_uid, String chater_nickname, String chaterAvatar, String msgContent, long ts, int isComMsg, String fingerPrint, String uidForBBSCome, String userAvatarFileName)
	{
		return new ChatMsgEntity(chater_uid, chater_nickname, chaterAvatar,
				ts <= 0 ? CommonUtils2.getCurrentTimeMillis() : ts, msgContent, isComMsg, uidForBBSCome, userAvatarFileName).setFingerPrintOfProtocal(fingerPrint)
				.setUidForBBSCome(chater_nickname);
	}

	/**
	 * Stores fileId itself as the text payload, not FileMeta JSON, so getTextObject returns it
	 * unchanged.
	 */
	public static ChatMsgEntity createMsgEntityAbout_IMAGE(String chater_uid, String chater_nickname, String chaterAvatar, String fileId, int isComMeg, long ts, String fingerPrint, String uidForBBSCome, String userAvatarFileName)
	{
		return new ChatMsgEntity(chater_uid, chater_nickname, chaterAvatar,
				ts <= 0 ? CommonUtils2.getCurrentTimeMillis() : ts, fileId, isComMeg, uidForBBSCome, userAvatarFileName).setFingerPrintOfProtocal(fingerPrint)
				.setUidForBBSCome(chater_nickname);
	}

	/**
	 * The payload is GifMeta JSON, but getTextObject does not decode GIF types, so readers must
	 * pass getText() to GifMeta.fromJSON themselves.
	 */
	public static ChatMsgEntity createChatMsgEntity_TO_GIF(String chater_uid, String chater_nickname, String chaterAvatar, long ts, String gifName, long fileLength, float height, float width, String fingerPrint, String uidForBBSCome, String userAvatarFileName)
	{
		return new ChatMsgEntity(chater_uid, chater_nickname, chaterAvatar,
				ts <= 0 ? CommonUtils2.getCurrentTimeMillis() : ts, new Gson().toJson(new GifMeta(gifName, fileLength, height, width)), MsgType.toGif, uidForBBSCome, userAvatarFileName, 1).setFingerPrintOfProtocal(fingerPrint).setUidForBBSCome(chater_nickname);
	}

	/**
	 * 实时语音的消息对象封装，时间戳取当前时间。
	 */
	public static ChatMsgEntity createMsgEntityAbout_VOICE$REALTIME(String chater_uid, String chater_nickname, String chaterAvatar, String msg,
																	int type, String fingerPrint, String uidForBBSCome, String userAvatarFileName)
	{
		return new ChatMsgEntity(chater_uid, chater_nickname, chaterAvatar,
				CommonUtils2.getCurrentTimeMillis(), msg, type, uidForBBSCome, userAvatarFileName).setFingerPrintOfProtocal(fingerPrint)
				.setUidForBBSCome(chater_nickname);
	}

	/**
	 * AT消息的消息对象封装。
	 */
	public static ChatMsgEntity createMsgEntityAbout_AT_MSG(String chater_uid, String chater_nickname, String chaterAvatar, String fp, long ts,
															int isComMeg, String fingerPrint, String uidForBBSCome, String userAvatarFileName)
	{
		// The fp argument, not fingerPrint, becomes the text payload, and getTextObject later
		// parses that payload with AtMsgMeta.fromJSON.
		return new ChatMsgEntity(chater_uid, chater_nickname, chaterAvatar,
				ts <= 0 ? CommonUtils2.getCurrentTimeMillis() : ts, fp, isComMeg, uidForBBSCome, userAvatarFileName)
				.setFingerPrintOfProtocal(fingerPrint)
				.setUidForBBSCome(chater_nickname);
	}

	/**
	 * Catch-all for any msgType, with the same timestamp fallback and setter chain as the typed
	 * factories.
	 */
	public static ChatMsgEntity createMsgEntity(String chater_uid, String chater_nickname, String chaterAvatar, int msgType, String msgContent, long ts, String fingerPrint, String uidForBBSCome, String userAvatarFileName)
	{
		return new ChatMsgEntity(chater_uid, chater_nickname, chaterAvatar,
				ts <= 0 ? CommonUtils2.getCurrentTimeMillis() : ts, msgContent, msgType, uidForBBSCome, userAvatarFileName)
				.setFingerPrintOfProtocal(fingerPrint)
				.setUidForBBSCome(chater_nickname);
	}

	public String getChaterId()
	{
		return chaterId;
	}

	/**
	 * Returns the raw timestamp field; getDateHuman gives the formatted form.
	 */
	public long getDate() {
		return timestamp;
	}
	
	public String getDateHuman() {
		// Converts through OfflineMsgDTO.getDateTime and then formats with getTimeStringAutoShort,
		// so the wording comes entirely from those helpers.
		return OfflineMsgDTO.getTimeStringAutoShort(OfflineMsgDTO.getDateTime(timestamp));
	}

	public DownloadStatus getDownloadStatus() {
		return downloadStatus;
	}

	public String getFingerPrintOfProtocal() {
		return fingerPrintOfProtocal;
	}

	/**
	 * Only the text/@, voice, image and file pairs get a label. Every other type, including GIF,
	 * red packet, system and non-friend text, maps to NONE.
	 */
	public MsgLable getMsgLable()
	{
		switch(this.isComMeg)
		{
			case MsgType.toText:
			case MsgType.toAtMsg:
			case MsgType.comeText:
			case MsgType.comeAtMsg:
				return MsgLable.TEXT;
			case MsgType.comeVoice:
			case MsgType.toVoice:
				return MsgLable.VOICE;
			case MsgType.comeImage:
			case MsgType.toImage:
				return MsgLable.IMAGE;
			case MsgType.comeFile:
			case MsgType.toFile:
				return MsgLable.FILE;
			default:
				return MsgLable.NONE;
		}
	}

	public int getMsgType() {
		return isComMeg;
	}
	public String getName() {
		return senderDisplayName;
	}
	
	
	public int getReadStatus() {
		return readStatus;
	}
	
	public int getSendStatus() {
		return sendStatus;
	}
	
	public int getSendStatusSecondary() {
		return sendStatusSecondary;
	}
	
	public int getSendStatusSecondaryProgress() {
		return sendStatusSecondaryProgress;
	}

	public String getSenderId() {
		return senderId;
	}
	
	public String getSenderUserType()
	{
		return senderUserType;
	}
	public String getShowLabelIndex() {
		return showLabelIndex;
	}
	public String getText() {
		return text;
	}

	/**
	 * Callers must check the type before casting the result. File types yield a FileMeta and @
	 * types an AtMsgMeta. FileMeta.fromJSON gives an empty FileMeta on malformed JSON, and Gson
	 * yields null for a null or empty payload.
	 */
	public Object getTextObject() {
		Object obj = null;
		switch(this.isComMeg) {
			case MsgType.toFile:
			case MsgType.comeFile:
				obj = FileMeta.fromJSON(getText());
				break;
			case MsgType.toAtMsg:
			case MsgType.comeAtMsg:
				obj = AtMsgMeta.fromJSON(getText());
				break;
			default:
				obj = getText();
				break;
		}
		return obj;
	}
		
	public String getUidForBBSCome(){
		return uidForBBSCome;
	}

	public String getUserAvatarFileNameForBBSCome(){
		return userAvatarFileNameForBBSCome;
	}

	/**
	 * Checks if it is an outgoing entry.
	 * 
	 * @return true, 如果是本方自已发的就返回true，否则返回false
	 */
	public boolean isOutgoing() {
		// Only these seven types count as outgoing. toTextNotFriend, toRedPacketMsg, toGif,
		// toRecallMsg, toVoiceRealTime and the mini-program and mini-trade types return false.
		// isSelfMsg decides by sender id instead.
		return isComMeg == MsgType.toText
				|| isComMeg == MsgType.toFile
				|| isComMeg == MsgType.toGiftForGet
				|| isComMeg == MsgType.toGiftForSend
				|| isComMeg == MsgType.toImage
				|| isComMeg == MsgType.toVoice
				|| isComMeg == MsgType.toAtMsg;
	}
	
	/**
	 * False whenever the local uid is null or empty; otherwise it requires an exact,
	 * case-sensitive match with senderId.
	 */
	public boolean isSelfMsg()
	{
		String user_uid = WowChatSdk.getInstance().getImHelper().getLocalUserInfo().getUser_uid();
		return (!TextUtils.isEmpty(user_uid)
				&& user_uid.equals(senderId));
	}
	
	public void setChaterId(String chaterId) {
		this.chaterId = chaterId;
	}
	
	public void setDate(long timestamp) {
		this.timestamp = timestamp;
	}
	
	/**
	 * Returns this so the factories can chain further setters onto the new entity.
	 */
	public ChatMsgEntity setFingerPrintOfProtocal(String fingerPrintOfProtocal) {
		this.fingerPrintOfProtocal = fingerPrintOfProtocal;
		return this;
	}
	
	/**
	 * Changing the type changes what getMsgLable, getTextObject and isOutgoing report; the text
	 * payload is not converted to match.
	 */
	public void setMsgType(int isComMsg) {
		this.isComMeg = isComMsg;
	}
	public void setName(String name) {
		this.senderDisplayName = name;
	}
	public void setReadStatus(int readStatus) {
		this.readStatus = readStatus;
	}
	
	/**
	 * Chainable. It changes only delivery state and leaves readStatus and sendStatusSecondary
	 * untouched.
	 */
	public ChatMsgEntity setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
		return this;
	}
	
	public void setSendStatusSecondary(int sendStatusSecondary) {
		this.sendStatusSecondary = sendStatusSecondary;
	}
	
	public void setSendStatusSecondaryProgress(int sendStatusSecondaryProgress) {
		this.sendStatusSecondaryProgress = sendStatusSecondaryProgress;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}
	
	public void setSenderUserType(String senderUserType)
	{
		this.senderUserType = senderUserType;
	}
	
	public void setShowLabelIndex(String showLabelIndex) {
		this.showLabelIndex = showLabelIndex;
	}

	/**
	 * For file types getTextObject parses this as FileMeta JSON, so non-JSON text there comes back
	 * as an empty FileMeta.
	 */
	public void setText(String text) {
		this.text = text;
	}
	
	/**
	 * Returns this so factories can end their chain with it.
	 */
	public ChatMsgEntity setUidForBBSCome(String uidForBBSCome){
		this.uidForBBSCome = uidForBBSCome;
		return this;
	}
	
	public void setUserAvatarFileNameForBBSCome(String avatarFileName){
		this.userAvatarFileNameForBBSCome = avatarFileName;
	}
	
}
