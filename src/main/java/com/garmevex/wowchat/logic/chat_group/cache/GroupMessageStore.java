/*
 * Stores group chat messages on top of ChatHistoryManager. Each database step opens a ChatMsgDao
 * for the group id, does one query, logs any exception and closes the DAO in finally. Delete and
 * recall first change the in-memory list for the group in observablesByUid and then write to the
 * database. The history loaders put rows at the front of an observable list and use its
 * fingerprint map to skip duplicates. Recall also rebuilds the group's recent-chat summary through
 * AlarmsProvider. Most database steps do nothing when no local user is signed in.
 */
package com.garmevex.wowchat.logic.chat_group.cache;

import android.content.Context;
import android.text.TextUtils;

import com.selsatec.android.ArrayListObservable;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.logic.alarm.AlarmsProvider;
import com.garmevex.wowchat.logic.chat_friend.history.ChatHistoryManager;
import com.garmevex.wowchat.logic.chat_friend.meta.AtMsgMeta;
import com.garmevex.wowchat.logic.chat_friend.meta.ChatMsgEntity;

import app.wowchat.WowChatSdk;
import com.zb.global.R;
import app.dao.ChatMsgDao;
import app.util2.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupMessageStore extends ChatHistoryManager {
	private static String logTag = "a";

	/**
	 * recallGroupMessage passes the new message type as msgState here. Nothing is written when no user
	 * is signed in.
	 */
	private void updateMsgState(Context context, String groupId, String fingerPrint, int msgState) {
		RosterElementEntity me = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
		if (me != null) {

			ChatMsgDao dao = null;

			// Errors from close are swallowed, so a failed close cannot hide the result of the
			// update; the same open, act, close pattern repeats in every DAO method below.
			try {
				dao = new ChatMsgDao(context, groupId);
				dao.open();

				dao.updateIsComeMsg(me.getUser_uid(), fingerPrint, msgState);
			} catch (Exception e) {
				AppLogger.errorWithThrowable(logTag, e);
			} finally {
				if (dao != null)
					try {
						dao.close();
					} catch (Exception e2) {
					}
			}

		}
	}

	/**
	 * Rewrites the stored text of the message with this fingerprint for the local user; failures
	 * are only logged, so the caller gets no signal when nothing changed.
	 */
	public void updateMsgText(Context context, String groupId, String fingerPrint, String text) {
		RosterElementEntity me = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
		if (me != null) {

			ChatMsgDao dao = null;

			try {
				dao = new ChatMsgDao(context, groupId);
				dao.open();

				dao.updateText(me.getUser_uid(), fingerPrint, text);
			} catch (Exception e) {
				AppLogger.errorWithThrowable(logTag, e);
			} finally {
				if (dao != null)
					try {
						dao.close();
					} catch (Exception e2) {
					}
			}

		}
	}
	
	/**
	 * The in-memory removal runs even when no user is signed in; the row is then deleted by
	 * fingerprint only when a user is present.
	 */
	public void deleteMessage(Context context, String groupId, String fingerPrint, boolean syncData) {
		ArrayListObservable<ChatMsgEntity> odata = observablesByUid.get(groupId);
		if (odata != null && odata.size() > 0) {
			// Only the first matching entry is removed; position stays -1 when nothing matches,
			// and the list is left unchanged.
			int position = -1;
			for (ChatMsgEntity entity : odata.getDataList()) {
				if (fingerPrint.equals(entity.getFingerPrintOfProtocal())) {
					position = odata.indexOf(entity);
					break;
				}
			}
			if (position != -1) {
				odata.remove(position, syncData);
			}
		}

		RosterElementEntity me = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
		if (me != null) {
			ChatMsgDao dao = null;

			try {
				dao = new ChatMsgDao(context, groupId);
				dao.open();

				long affectedRows = dao.deleteByFingerprint(fingerPrint);
				AppLogger.debug("gj","GroupsMessagesProvider--- groupdeletemsg-----affectedRows---->"+affectedRows);
			} catch (Exception e) {
				AppLogger.errorWithThrowable(logTag, e);
			} finally {
				if (dao != null)
					try {
						dao.close();
					} catch (Exception e2) {
					}
			}

		}
	}

	/**
	 * Marks a message as recalled in four steps: change its type in the in-memory list, check the
	 * stored row for an @-mention of the local user, write the new type to the database, then
	 * rebuild the conversation summary from the newest stored row.
	 */
	public void recallGroupMessage(Context context, String groupId, String fingerPrint,
			int msgType, boolean syncData) {
		// Fingerprints are the only key used to find the message, so an empty or null one returns
		// before anything changes.
		if (TextUtils.isEmpty(fingerPrint))
			return;

		ArrayListObservable<ChatMsgEntity> odata = observablesByUid.get(groupId);
		if (odata != null && odata.size() > 0) {
			for (ChatMsgEntity entity : odata.getDataList()) {
				if (fingerPrint.equals(entity.getFingerPrintOfProtocal())) {
					int position = odata.indexOf(entity);

					entity.setMsgType(msgType);
					// The same object is set back at its own position, so the list records an
					// update that syncData is passed along with.
					odata.set(position, entity, syncData);

					break;
				}
			}
		}

		// The row is read before updateMsgState writes msgType into it, so types 22 and 23 are
		// checked as they were stored.
		ChatMsgEntity findMessage = findMessage(context, groupId, fingerPrint);
		RosterElementEntity me = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
		boolean atMe = false;
		// 22、23 为含@信息的消息类型
		if (findMessage != null && (findMessage.getMsgType() == 22 || findMessage.getMsgType() == 23)) {
			AtMsgMeta am = AtMsgMeta.fromJSON(findMessage.getText());
			if (am != null) {
				atMe = am.isAtMe(me.getUser_uid());
			}
		}

		updateMsgState(context, groupId, fingerPrint, msgType);


		// The newest stored row decides the summary text. Only types 20 and 21 produce one;
		// otherwise content stays empty.
		ChatMsgEntity msgEntity = findLatestMessage(context, groupId);
		String content = "";
		if (msgEntity != null) {
			int latestMsgType = msgEntity.getMsgType();
			// 20：自己撤回的消息，21：他人撤回的消息
			if (latestMsgType == 20) {
				content = context.getResources().getString(R.string.wc_chat_message_retract_mine);
			} else if (latestMsgType == 21) {
				content = String.format(context.getResources().getString(R.string.wc_chat_recall_come_msg), msgEntity.getName());
			}
		}

		// 撤回消息后，最近一条聊天消息若是群聊消息需要更新为撤回群消息
		WowChatSdk.getInstance().getImHelper().getAlarmsProvider().addOrUpdateRecentChat(context, "", groupId, AlarmsProvider.TYPE_GROUP, content, syncData, atMe);
	}

	/**
	 * Looks up one row by fingerprint in chatTo's table without checking for a signed-in user;
	 * returns null if the DAO call throws.
	 */
	protected ChatMsgEntity findMessage(Context context, String chatTo, String fingerPrint) {
		ChatMsgEntity msg = null;
		ChatMsgDao dao = null;

		try {
			dao = new ChatMsgDao(context, chatTo);
			dao.open();

			msg = dao.findByFingerprint(fingerPrint);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(logTag, e);
		} finally {
			if (dao != null)
				try {
					dao.close();
				} catch (Exception e2) {
				}
		}

		return msg;
	}

	/**
	 * Returns the newest row for the local user in this group, or null when no user is signed in
	 * or the DAO throws.
	 */
	protected ChatMsgEntity findLatestMessage(Context context, String chatTo_RosterUid) {
		ChatMsgEntity msg = null;
		RosterElementEntity me = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
		if (me != null) {
			ChatMsgDao dao = null;

			try {
				dao = new ChatMsgDao(context, chatTo_RosterUid);
				dao.open();

				msg = dao.findLatestByGroup(me.getUser_uid(), chatTo_RosterUid);
			} catch (Exception e) {
				AppLogger.errorWithThrowable(logTag, e);
			} finally {
				if (dao != null)
					try {
						dao.close();
					} catch (Exception e2) {
					}
			}
		}
		return msg;
	}

	@Override
	public int loadHistoryBefore(Context context, ArrayListObservable<ChatMsgEntity> data,
			String uid, long date) {
		int startIndex = 0;

		if (data != null) {
			RosterElementEntity user = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
			if (user == null)
				return startIndex;

			ChatMsgDao dao = null;

			try {
				dao = new ChatMsgDao(context, uid);
				dao.open();
				HashMap<Integer,ArrayList<ChatMsgEntity>> entities
						= dao.findMessagesWithIndex(uid, date);
				//遍历取出map中的数据
				for(int key:entities.keySet()){
					startIndex = key;
				}
				//依据startindex获取对应的数据
				ArrayList<ChatMsgEntity> entityList = entities.get(startIndex);
				if (entityList != null && entityList.size() > 0) {
					for(ChatMsgEntity entity : entityList){
						if(entity == null){
							continue;
						}
						// put returns the previous value for this fingerprint, so only messages
						// not yet in the map are inserted; each goes to index 0, so a DAO list [a,
						// b] ends up as b, a above the existing messages.
						if(data.getMapList().put(entity.getFingerPrintOfProtocal(), entity) == null){
							data.add(0, entity, false);
						}
					}
					AppLogger.info(logTag,"群gid:"+uid+"本地历史记录读取完成，读取的行数为："+entityList.size());
				}else{
					AppLogger.info(logTag,"群gid:"+uid+"本地历史记录读取完成，但没有数据记录.");
				}

			} catch (Exception e) {
				AppLogger.errorWithThrowable(logTag, e);
			} finally {
				if (dao != null) {
					try {
						dao.close();
					} catch (Exception e) {
					}
				}
			}
		}
		return startIndex;
	}

	@Override
	protected void loadLocalHistory(Context context, ArrayListObservable<ChatMsgEntity> data,
			String uid, int pageSize) {
		if (data != null) {
			RosterElementEntity user = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
			if (user == null)
				return;

			ChatMsgDao dao = null;

			try {
				dao = new ChatMsgDao(context, uid);
				dao.open();

				ArrayList<ChatMsgEntity> list = dao.findMessages(user.getUser_uid(), uid, -1, pageSize);
				if (list != null && list.size() > 0) {
					for(ChatMsgEntity entity : list){
						if(entity == null){
							continue;
						}
						// Same duplicate check and front insertion as loadHistoryBefore, so the
						// last row of the DAO list ends up at the top.
						if(data.getMapList().put(entity.getFingerPrintOfProtocal(), entity) == null){
							data.add(0, entity, false);
						}
					}
				}
			} catch (Exception e) {
				AppLogger.errorWithThrowable(logTag, e);
			} finally {
				if (dao != null)
					try {
						dao.close();
					} catch (Exception e2) {
					}
			}

		}
	}

	@Override
	protected void deleteConversation(Context context, String uid) {
		RosterElementEntity user = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
		if (user != null && uid != null) {
			ChatMsgDao dao = null;

			try {
				dao = new ChatMsgDao(context, uid);
				dao.open();

				dao.deleteByGroup(user.getUser_uid(), uid);
			} catch (Exception e) {
				AppLogger.errorWithThrowable(logTag, e);
			} finally {
				if (dao != null)
					try {
						dao.close();
					} catch (Exception e2) {
					}
			}
		}
	}


	@Override
	protected boolean persistMessage(Context context, String chatTo, ChatMsgEntity messEntity) {
		// World chat groups are never stored, and false is returned for them.
		if (GroupEntity.isWorldChat(chatTo))
			return false;

		boolean stringReturn = false;
		ChatMsgEntity findInDB = null;

		RosterElementEntity user = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
		if (user == null)
			return stringReturn;

		ChatMsgDao dao = null;

		try {
			dao = new ChatMsgDao(context, chatTo);
			dao.open();

			findInDB = dao.findByFingerprint(messEntity.getFingerPrintOfProtocal());
			// The result says whether a row with this fingerprint existed before the insert, not
			// whether the insert worked; insertMsg runs in both cases.
			stringReturn = findInDB != null;
			dao.insertMsg(user.getUser_uid(), chatTo, messEntity);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(logTag, e);
		} finally {
			if (dao != null)
				try {
					dao.close();
				} catch (Exception e2) {
				}
		}

		return stringReturn;
	}

	@Override
	public int loadMoreHistory(Context context, String uid) {
		ArrayListObservable<ChatMsgEntity> data = observablesByUid.get(uid);
		int totalLength = 0;

		if (data != null) {
			RosterElementEntity user = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
			if (user == null)
				return totalLength;

			ChatMsgDao dao = null;

			try {
				dao = new ChatMsgDao(context, uid);
				dao.open();

				// The date of the entry at index 0, the top of the list, bounds the query for up
				// to 50 more rows.
				ChatMsgEntity topMessage = data.get(0);

				ArrayList<ChatMsgEntity> list = dao.findMessages(user.getUser_uid(), uid, topMessage.getDate(), 50);
				// totalLength counts every returned row, including nulls and rows already in the
				// map, so it can be larger than the number actually added.
				totalLength = list.size();
				if(list != null && list.size() > 0){
					for(ChatMsgEntity entity : list){
						if(entity == null){
							continue;
						}
						ChatMsgEntity inMap = data.getMapList().put(entity.getFingerPrintOfProtocal(), entity);
						if(inMap == null){
							// New rows go to the front one by one with the same fingerprint check
							// as loadHistoryBefore, this time passing true and UpdateType.unknow
							// to add.
							data.add(0, entity, true, ArrayListObservable.UpdateType.unknow);
						}
					}
				}
			} catch (Exception e) {
				AppLogger.errorWithThrowable(logTag, e);
			} finally {
				if (dao != null) {
					try {
						dao.close();
					} catch (Exception e) {
					}
				}
			}
		}
		return totalLength;
	}
}
