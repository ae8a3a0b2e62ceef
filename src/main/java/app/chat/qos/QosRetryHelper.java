/*
 * Applies QoS outcomes to pending outgoing messages held in the ghost lists of the friend and
 * group history managers, looked up by fingerprint. Acks set a found message's send status to 1
 * and lost packets set it to 2. The new status is written through a DAO opened and closed for that
 * one message, listeners are notified, and the fingerprint is handed to onAckReceived or
 * removeGhostOnTimeout. DAO errors are logged and swallowed, so the in-memory status change and
 * the ghost-list call still happen. Group handling returns early when there is no group message
 * store.
 */
package app.chat.qos;

import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.logic.chat_friend.history.ChatHistoryManager;
import com.garmevex.wowchat.logic.chat_friend.meta.ChatMsgEntity;

import app.wowchat.WowChatSdk;
import app.dao.ChatMessageDao;
import app.dao.ChatMsgDao;
import app.util2.AppLogger;

import java.util.ArrayList;

import net.openmob.mobileimsdk.server.protocal.Protocal;

/**
 * QoS 应答包与丢包的处理工具。
 */
public class QosRetryHelper {
	private final static String logTag = "d";

	/**
	 * 遍历 messagesBeLost 中的丢包，在群聊待决消息 ghost 列表中查找对应消息，
	 * 将其发送状态置为 2 并写入数据库，匹配成功的丢包从列表中移除。仅处理类型为 2 的协议包。
	 *
	 * @param mContext 应用 Context
	 * @param messagesBeLost 丢包列表
	 */
	public static void retryLostGroupMessages(android.content.Context mContext, ArrayList<Protocal> messagesBeLost) {
		ChatHistoryManager historyManager = WowChatSdk.getInstance().getImHelper().getGroupMessageStore();
		// With no group store every packet stays in the list, so the caller sees nothing handled.
		if(historyManager == null)
			return;

		boolean anyReset = false;

		// Walks backwards so remove(i) only shifts entries already visited; e.g. with three
		// packets where indices 2 and 0 match, index 2 is removed first and index 0 still points
		// at the same packet.
		for (int i = messagesBeLost.size() - 1; i >= 0; i--)
		{
			Protocal p = messagesBeLost.get(i);
			if(p == null)
				continue;

			boolean needRemoveMessageLostFromQoS4Android = false;

			// Only type 2 packets are looked up; any other type is logged and left in the list.
			if(p.getType() == 2)
			{
				AppLogger.verbose(logTag,"【QoS】[BBS/群聊]====当前待决消息ghost列表中共有"+historyManager.getGhostMessages().size()+"条未决的消息=====");
				ChatMsgEntity mem = historyManager.getGhostMessages().get(p.getFp());
				if (mem != null) {
					needRemoveMessageLostFromQoS4Android = true;
					mem.setSendStatus(2);
					RosterElementEntity mine = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
					ChatMsgDao fmDao = null;
					try {
						// A fresh DAO is built for each matched message using its chater id, and
						// the finally block closes it even when open or the update throws.
						fmDao = new ChatMsgDao(mContext, mem.getChaterId());
						fmDao.open();
						fmDao.updateSendStatus(mine.getUser_uid(), mem);
					} catch (Exception e) {
						AppLogger.errorWithThrowable(logTag, e);
					} finally {
						if(fmDao != null) {
							try {
								fmDao.close();
							} catch (Exception e) {
							}
						}
					}

					// Set only on a match, so listeners are notified once after the loop instead
					// of per packet, and not at all when nothing matched.
					anyReset = true;

					AppLogger.verbose(logTag, "【QoS】[BBS/群聊]指纹是"+p.getFp()+"的丢包在待决消息ghost列表里，本次成功匹配到丢包目标哦.");
				} else {
					AppLogger.error(logTag, "【QoS】[BBS/群聊]指纹是"+p.getFp()+"的丢包不在AllFriendsMessagesGhostForNoReceived的消息记录里.");
				}
			}
			else
			{
				AppLogger.error(logTag, "【QoS】[BBS/群聊]目前不能支持协议类型="+p.getType()+"的丢包处理哦~！！");
			}

			if(needRemoveMessageLostFromQoS4Android)
			{
				// Dropping the packet from the caller's list marks it handled, so a later pass
				// over the same list does not see it again.
				messagesBeLost.remove(i);
				historyManager.removeGhostOnTimeout(p.getFp());
			}
		}

		if(anyReset) {
			historyManager.notifyAllChanged();
		}
	}

	/**
	 * 在正式聊天待决消息 ghost 列表中查找应答包对应的消息，将其发送状态置为 2 并写入数据库。
	 *
	 * @param mContext 应用 Context
	 * @param fingerPrintOfProtocal 应答包的指纹
	 * @return true 表示找到并处理了该条目，false 否则
	 */
	public static boolean confirmChatResponse(android.content.Context mContext, String fingerPrintOfProtocal) {
		boolean needRemoveMessageLost4QoS = false;

		// Same steps as markChatResponseReceived, except a matched ack sets send status 2 instead
		// of 1.
		ChatMsgEntity mem = WowChatSdk.getInstance().getImHelper().getFriendHistoryManager().getGhostMessages().get(fingerPrintOfProtocal);
		if (mem != null) {
			needRemoveMessageLost4QoS = true;
			mem.setSendStatus(2);
			RosterElementEntity mine = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
			ChatMessageDao fmDao = null;
			try {
				fmDao = ChatMessageDao.getInstance(mContext);
				fmDao.open();
				fmDao.updateSendStatus(mine.getUser_uid(), mem);
			} catch (Exception e) {
				AppLogger.errorWithThrowable(logTag, e);
			} finally {
				if(fmDao != null) {
					try {
						fmDao.close();
					} catch (Exception e) {
					}
				}
			}
			WowChatSdk.getInstance().getImHelper().getFriendHistoryManager().notifyAllChanged();

			AppLogger.verbose(logTag, "【QoS】[正式聊天]指纹是"+fingerPrintOfProtocal+"的应答包在待决聊天消息ghost列表里，本次成功匹配到应答包目标哦.");
		} else {
			AppLogger.error(logTag, "【QoS】[正式聊天]指纹是"+fingerPrintOfProtocal+"的应答包不在待决聊天消息ghost列表里.");
		}

		// onAckReceived runs only for a matched fingerprint and only after the status write and
		// the notification.
		if(needRemoveMessageLost4QoS == true) {
			WowChatSdk.getInstance().getImHelper().getFriendHistoryManager().onAckReceived(fingerPrintOfProtocal);
		}

		return needRemoveMessageLost4QoS;
	}

	/**
	 * 遍历 messagesBeLost 中的丢包，在正式聊天待决消息 ghost 列表中查找对应消息，
	 * 将其发送状态置为 2 并写入数据库，匹配成功的丢包从列表中移除。仅处理类型为 2 的协议包。
	 *
	 * @param mContext 应用 Context
	 * @param messagesBeLost 丢包列表
	 */
	public static void retryLostChatMessages(android.content.Context mContext, ArrayList<Protocal> messagesBeLost) {
		boolean anyReset = false;

		for (int i = messagesBeLost.size() - 1; i >= 0; i--)
		{
			Protocal p = messagesBeLost.get(i);
			if(p == null)
				continue;

			boolean needRemoveMessageLostFromQoS4Android = false;

			if(p.getType() == 2)
			{
				AppLogger.verbose(logTag,"【QoS】[正式聊天]====当前待决消息ghost列表中共有"+WowChatSdk.getInstance().getImHelper().getFriendHistoryManager().getGhostMessages().size()+"条未决的消息=====");
				// The lookup key is the packet's fingerprint, the same key used when acks arrive.
				ChatMsgEntity mem = WowChatSdk.getInstance().getImHelper().getFriendHistoryManager().getGhostMessages().get(p.getFp());
				if (mem != null) {
					needRemoveMessageLostFromQoS4Android = true;
					mem.setSendStatus(2);
					RosterElementEntity mine = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
					ChatMessageDao fmDao = null;
					try {
						fmDao = ChatMessageDao.getInstance(mContext);
						fmDao.open();
						fmDao.updateSendStatus(mine.getUser_uid(), mem);
					} catch (Exception e) {
						AppLogger.errorWithThrowable(logTag, e);
					} finally {
						if(fmDao != null) {
							try {
								fmDao.close();
							} catch (Exception e) {
							}
						}
					}

					anyReset = true;

					AppLogger.verbose(logTag, "【QoS】[正式聊天]指纹是"+p.getFp()+"的丢包在待决消息ghost列表里，本次成功匹配到丢包目标哦.");
				} else {
					AppLogger.error(logTag, "【QoS】[正式聊天][正式聊天]指纹是"+p.getFp()+"的丢包不在AllFriendsMessagesGhostForNoReceived的消息记录里.");
				}
			}
			else
			{
				AppLogger.error(logTag, "【QoS】[正式聊天]目前不能支持协议类型="+p.getType()+"的丢包处理哦~！！");
			}

			if(needRemoveMessageLostFromQoS4Android)
			{
				// Removed only on a match; unmatched type 2 packets stay in the list for the group
				// pass that follows in messagesLost.
				messagesBeLost.remove(i);
				WowChatSdk.getInstance().getImHelper().getFriendHistoryManager().removeGhostOnTimeout(p.getFp());
			}
		}

		if(anyReset) {
			WowChatSdk.getInstance().getImHelper().getFriendHistoryManager().notifyAllChanged();
		}
	}

	/**
	 * 在群聊待决消息 ghost 列表中查找应答包对应的消息，将其发送状态置为 1 并写入数据库。
	 *
	 * @param mContext 应用 Context
	 * @param fingerPrintOfProtocal 应答包的指纹
	 * @return true 表示找到并处理了该条目，false 否则
	 */
	public static boolean markGroupResponseReceived(android.content.Context mContext 
			, String fingerPrintOfProtocal) {
		ChatHistoryManager historyManager = WowChatSdk.getInstance().getImHelper().getGroupMessageStore();
		if(historyManager == null)
			return false;

		boolean handled = false;

		// A miss returns false, and messagesBeReceived then logs the ack as one the app ignores.
		ChatMsgEntity mem = historyManager.getGhostMessages().get(fingerPrintOfProtocal);
		if (mem != null) {
			handled = true;
			mem.setSendStatus(1);
			RosterElementEntity mine = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
			ChatMsgDao fmDao = null;
			try {
				fmDao = new ChatMsgDao(mContext, mem.getChaterId());
				fmDao.open();
				fmDao.updateSendStatus(mine.getUser_uid(), mem);
			} catch (Exception e) {
				AppLogger.errorWithThrowable(logTag, e);
			} finally {
				if(fmDao != null) {
					try {
						fmDao.close();
					} catch (Exception e) {
					}
				}
			}
			// Notification happens before onAckReceived, so listeners observe the message while it
			// is still in the ghost list.
			historyManager.notifyAllChanged();

			AppLogger.verbose(logTag, "【QoS】[BBS/群聊]指纹是"+fingerPrintOfProtocal+"的应答包在待决聊天消息ghost列表里，本次成功匹配到应答包目标哦.");
		} else {
			AppLogger.error(logTag, "【QoS】[BBS/群聊]指纹是"+fingerPrintOfProtocal+"的应答包不在待决聊天消息ghost列表里.");
		}

		if(handled) {
			historyManager.onAckReceived(fingerPrintOfProtocal);
		}

		return  handled;
	}

	/**
	 * 在正式聊天待决消息 ghost 列表中查找应答包对应的消息，将其发送状态置为 1 并写入数据库。
	 *
	 * @param mContext 应用 Context
	 * @param fingerPrintOfProtocal 应答包的指纹
	 * @return true 表示找到并处理了该条目，false 否则
	 */
	public static boolean markChatResponseReceived(android.content.Context mContext, String fingerPrintOfProtocal) {
		boolean handled = false;

		// A miss returns false, which makes messagesBeReceived fall through to the group lookup.
		ChatMsgEntity mem = WowChatSdk.getInstance().getImHelper().getFriendHistoryManager().getGhostMessages().get(fingerPrintOfProtocal);
		if (mem != null) {
			handled = true;

			mem.setSendStatus(1);
			RosterElementEntity mine = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
			ChatMessageDao fmDao = null;
			try {
				fmDao = ChatMessageDao.getInstance(mContext);
				fmDao.open();
				fmDao.updateSendStatus(mine.getUser_uid(), mem);
			} catch (Exception e) {
				AppLogger.errorWithThrowable(logTag, e);
			} finally {
				if(fmDao != null) {
					try {
						fmDao.close();
					} catch (Exception e) {
					}
				}
			}
			// Notification here precedes onAckReceived below, matching the group variant's order.
			WowChatSdk.getInstance().getImHelper().getFriendHistoryManager().notifyAllChanged();

			AppLogger.verbose(logTag, "【QoS】[正式聊天]指纹是"+fingerPrintOfProtocal+"的应答包在待决聊天消息ghost列表里，本次成功匹配到应答包目标哦.");
		}
		else {
			AppLogger.error(logTag, "【QoS】[正式聊天]指纹是"+fingerPrintOfProtocal+"的应答包不在待决聊天消息ghost列表里.");
		}

		if(handled) {
			WowChatSdk.getInstance().getImHelper().getFriendHistoryManager().onAckReceived(fingerPrintOfProtocal);
		}

		return handled;
	}
}
