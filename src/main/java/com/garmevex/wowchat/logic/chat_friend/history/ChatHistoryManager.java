/*
 * Keeps one observable message list per chatter uid in memory, filled lazily from ChatMessageDao
 * rows scoped to the local user's uid, and mirrors sends, deletes, recalls, read-marks and text
 * edits into the database. Each database access fetches the local user, does nothing if it is
 * null, opens the DAO, acts, logs any exception and closes the DAO in finally, ignoring errors
 * from close. Sent and pending messages also sit in a ghost map keyed by fingerprint until
 * onAckReceived or removeGhostOnTimeout drops them. Each list carries a fingerprint map used as a
 * seen-set, so new entries go through that map to avoid duplicates. Nothing in this class writes
 * lastReadTimes; it is reached through getLastReadTimes and decides which loaded unread messages
 * are rewritten as read.
 */
package com.garmevex.wowchat.logic.chat_friend.history;

import android.content.Context;
import android.text.TextUtils;

import com.selsatec.android.ArrayListObservable;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.logic.alarm.AlarmsProvider;
import com.garmevex.wowchat.logic.chat_friend.meta.ChatMsgEntity;

import app.wowchat.WowChatSdk;
import app.dao.ChatMessageDao;
import com.zb.global.R;
import app.util2.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Manages chat history — loading, saving and deleting stored messages.
 * Also maintains in-memory observable lists keyed by chatter UID.
 */
public class ChatHistoryManager {

    private final static String TAG = "a";

    /**
     * Entries are created on first access by getOrLoadMessages, getOrLoadObservable or
     * refreshMessages, and replaced outright by reloadHistoryWithCount.
     */
    protected HashMap<String, ArrayListObservable<ChatMsgEntity>> observablesByUid = new HashMap();

    /**
     * Messages sent but not yet acknowledged, keyed by protocol fingerprint; a message whose
     * fingerprint is null is never stored here.
     */
    private HashMap<String, ChatMsgEntity> ghostMessages = new HashMap();

    /**
     * Per-chatter cutoff time: in loadLocalHistory and loadMoreHistory, a loaded message dated
     * strictly before it with read status 0 is set to 1 and written back.
     */
    private HashMap<String, Long> lastReadTimes = new HashMap();

    /**
     * HashMap.put returns the previous value, so the message is appended only when no entry with
     * that fingerprint was in the list's map; a null message is ignored, and a null fingerprint is
     * a valid key, so only the first such message gets in.
     */
    private void addIfAbsent(ArrayListObservable<ChatMsgEntity> observable, ChatMsgEntity msg, boolean notify) {
        if (msg != null && observable.getMapList().put(msg.getFingerPrintOfProtocal(), msg) == null) {
            observable.add(msg, notify);
        }
    }

    /**
     * Changes only the stored row matching the fingerprint, through updateComeFlag; the in-memory
     * entity must be updated separately, which recallMessage does before calling this.
     */
    private void updateMsgType(Context appContext, String fpOfProtocal, int msgType) {
        RosterElementEntity ue = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
        if (ue != null) {
            ChatMessageDao chatMessageProvider = null;
            try {
                chatMessageProvider = ChatMessageDao.getInstance(appContext);
                chatMessageProvider.open();
                chatMessageProvider.updateComeFlag(ue.getUser_uid(), fpOfProtocal, msgType);
            } catch (final Exception e) {
                AppLogger.errorWithThrowable(TAG, e);
            } finally {
                if (chatMessageProvider != null) {
                    try {
                        chatMessageProvider.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Adds one group of stored messages older than maxId and returns that group's key. The return
     * is 0 when the list is null, the local user is missing or the query yields nothing.
     */
    public int loadHistoryBefore(Context appContext, ArrayListObservable<ChatMsgEntity> arrayListObservable, String chatterUid, long maxId) {
        int msgId = 0;
        if (arrayListObservable != null) {
            RosterElementEntity ue = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
            if (ue != null) {
                ChatMessageDao chatMessageProvider = null;
                try {
                    chatMessageProvider = ChatMessageDao.getInstance(appContext);
                    chatMessageProvider.open();
                    HashMap<Integer, ArrayList<ChatMsgEntity>> result = chatMessageProvider.queryMessageGroups(ue.getUser_uid(), chatterUid, maxId);
                    // The loop leaves msgId at the last key the HashMap iterator yields, which is
                    // iteration order, not necessarily the largest key; for keys {7} msgId becomes
                    // 7, for an empty map it stays 0.
                    Iterator<Integer> i = result.keySet().iterator();
                    while (i.hasNext()) {
                        msgId = i.next();
                    }
                    ArrayList<ChatMsgEntity> msgList = result.get(msgId);
                    if (msgList != null && msgList.size() > 0) {
                        for (ChatMsgEntity chatMsg : msgList) {
                            if (chatMsg != null) {
                                // Each message is inserted at index 0, so the list ends up in the
                                // reverse of the query order; false is the same flag addIfAbsent
                                // forwards as notify.
                                if (arrayListObservable.getMapList().put(chatMsg.getFingerPrintOfProtocal(), chatMsg) == null)
                                    arrayListObservable.add(0, chatMsg, false);
                            }
                        }
                        AppLogger.info(TAG, "与uid:" + chatterUid + "本地历史记录读取完成，读取的行数为：" + msgList.size());
                    } else {
                        AppLogger.info(TAG, "与uid:" + chatterUid + "本地历史记录读取完成，但没有数据记录.");
                    }
                } catch (final Exception e) {
                    AppLogger.errorWithThrowable(TAG, e);
                } finally {
                    if (chatMessageProvider != null) {
                        try {
                            chatMessageProvider.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        return msgId;
    }

    /**
     * Loads only when no list is cached yet; later calls return the cached list whatever
     * limitLength is.
     */
    public ArrayListObservable<ChatMsgEntity> getOrLoadMessages(Context appContext, String chatterUid, int limitLength) {
        ArrayListObservable<ChatMsgEntity> list = observablesByUid.get(chatterUid);
        if (null == list) {
            list = new ArrayListObservable<ChatMsgEntity>();
            // At least 50 messages are requested: limitLength 30 loads 50, limitLength 120 loads
            // 120.
            if (limitLength > 50) {
                loadLocalHistory(appContext, list, chatterUid, limitLength);
            } else {
                loadLocalHistory(appContext, list, chatterUid, 50);
            }
            // The list is cached even if loading failed, so it is not retried until
            // refreshMessages or reloadHistoryWithCount replaces it.
            observablesByUid.put(chatterUid, list);
        }
        return observablesByUid.get(chatterUid);
    }

    public HashMap<String, ChatMsgEntity> getGhostMessages() {
        // The field itself is returned, so changes made by callers alter ack tracking.
        return ghostMessages;
    }

    /**
     * Anyone still holding the previously cached list keeps an object no longer in the map,
     * because a new ArrayListObservable takes its place.
     */
    public HashMap<Integer, ArrayListObservable<ChatMsgEntity>> reloadHistoryWithCount(Context appContext, String chatterUid, long maxId) {
        observablesByUid.remove(chatterUid);
        HashMap<Integer, ArrayListObservable<ChatMsgEntity>> map = new HashMap();
        int msgId;
        ArrayListObservable<ChatMsgEntity> nList = new ArrayListObservable<ChatMsgEntity>();
        msgId = loadHistoryBefore(appContext, nList, chatterUid, maxId);
        observablesByUid.put(chatterUid, nList);
        // The result always has exactly one entry: the group key from loadHistoryBefore (0 when
        // nothing was found) mapped to the new list.
        map.put(msgId, observablesByUid.get(chatterUid));
        return map;
    }

    /**
     * Fills the list with up to limitCount recent messages, passing -1 where loadMoreHistory
     * passes the oldest loaded message's date.
     */
    protected void loadLocalHistory(Context appContext, ArrayListObservable<ChatMsgEntity> arrayListObservable, String chatterUid, int limitCount) {
        if (arrayListObservable != null) {
            RosterElementEntity ue = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
            if (ue != null) {
                ChatMessageDao chatMessageProvider = null;
                try {
                    chatMessageProvider = ChatMessageDao.getInstance(appContext);
                    chatMessageProvider.open();
                    ArrayList<ChatMsgEntity> msgList = chatMessageProvider.queryRecentMessages(ue.getUser_uid(), chatterUid, -1, limitCount);
                    // With no cutoff recorded for this uid, lastTime is null and no message is
                    // marked read.
                    Long lastTime = lastReadTimes.get(chatterUid);
                    if (msgList != null && msgList.size() > 0) {
                        for (ChatMsgEntity chatMsg : msgList) {
                            if (chatMsg != null) {
                                // as in loadMoreHistory: unread messages older than the last read time are marked as read
                                if (lastTime != null && chatMsg.getDate() < lastTime && chatMsg.getReadStatus() == 0) {
                                    // The changed status is written back with addMessage, the same
                                    // call markAllRead uses.
                                    chatMsg.setReadStatus(1);
                                    chatMessageProvider.addMessage(ue.getUser_uid(), chatterUid, chatMsg);
                                }
                                // Read-marking runs before the duplicate check, so a message
                                // already in the list can still be rewritten in the database.
                                if (arrayListObservable.getMapList().put(chatMsg.getFingerPrintOfProtocal(), chatMsg) == null)
                                    arrayListObservable.add(0, chatMsg, false);
                            }
                        }
                        AppLogger.info(TAG, "与uid:" + chatterUid + "本地历史记录读取完成，读取的行数为：" + msgList.size());
                    } else {
                        AppLogger.info(TAG, "与uid:" + chatterUid + "本地历史记录读取完成，但没有数据记录.");
                    }
                } catch (final Exception e) {
                    AppLogger.errorWithThrowable(TAG, e);
                } finally {
                    if (chatMessageProvider != null) {
                        try {
                            chatMessageProvider.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes every stored message between the local user and chatterUid; a null uid skips the
     * database, and in-memory lists are left to the caller, as clearConversation does.
     */
    protected void deleteConversation(Context appContext, String chatterUid) {
        RosterElementEntity ue = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
        if (ue != null && chatterUid != null) {
            ChatMessageDao chatMessageProvider = null;
            try {
                chatMessageProvider = ChatMessageDao.getInstance(appContext);
                chatMessageProvider.open();
                chatMessageProvider.deleteByChater(ue.getUser_uid(), chatterUid);
            } catch (final Exception e) {
                AppLogger.errorWithThrowable(TAG, e);
            } finally {
                if (chatMessageProvider != null) {
                    try {
                        chatMessageProvider.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Unlike addPendingMessage, the message is also written to the database at the end. chatMsg
     * must be non-null even though addIfAbsent accepts null, because the fingerprint check
     * dereferences it.
     */
    public void addSentMessage(Context appContext, String chatterUid, ChatMsgEntity chatMsg) {
        ArrayListObservable<ChatMsgEntity> observable = getOrLoadObservable(appContext, chatterUid);
        if (observable != null)
            addIfAbsent(observable, chatMsg, true);
        // A message with a null fingerprint is shown and stored but never tracked for
        // acknowledgement.
        if (chatMsg.getFingerPrintOfProtocal() != null) {
            ghostMessages.put(chatMsg.getFingerPrintOfProtocal(), chatMsg);
            AppLogger.error(TAG, "【QoS------------A0】fingerPrint=" + chatMsg.getFingerPrintOfProtocal() + "已发出，正在放入ghost列表中哦." + ghostMessages.size());
        }
        persistMessage(appContext, chatterUid, chatMsg);
    }

    /**
     * The database row is deleted by fingerprint whether or not the message was in memory.
     */
    public void deleteMessage(Context appContext, String chatterUid, String fpOfProtocal) {
        ArrayListObservable<ChatMsgEntity> observable = observablesByUid.get(chatterUid);
        // fpOfProtocal must be non-null whenever the list has entries, since equals is called on
        // it.
        if (observable != null && observable.size() > 0)
            for (ChatMsgEntity vm : observable.getDataList()) {
                if (fpOfProtocal.equals(vm.getFingerPrintOfProtocal())) {
                    // Only the first match is removed, and breaking right after the removal keeps
                    // the loop from continuing over the changed list.
                    observable.remove(observable.indexOf(vm), true);
                    break;
                }
            }
        RosterElementEntity ue = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
        if (ue != null) {
            ChatMessageDao chatMessageProvider = null;
            try {
                chatMessageProvider = ChatMessageDao.getInstance(appContext);
                chatMessageProvider.open();
                long affectedRows = chatMessageProvider.deleteByFingerPrint(ue.getUser_uid(), fpOfProtocal);
                AppLogger.debug("gj", "MessagesProvider--- groupdeletemsg-----affectedRows---->" + affectedRows);
            } catch (final Exception e) {
                AppLogger.errorWithThrowable(TAG, e);
            } finally {
                if (chatMessageProvider != null) {
                    try {
                        chatMessageProvider.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    public void recallMessage(Context appContext, String chatterUid, String fpOfProtocal, int newMsgType, boolean syncUI) {
        // A null or empty fingerprint changes nothing, in memory or in the database.
        if (TextUtils.isEmpty(fpOfProtocal)) {
            return;
        }
        RosterElementEntity touser = WowChatSdk.getInstance().getImHelper().getRosterProvider().getFriendInfoByUid(chatterUid);
        ArrayListObservable<ChatMsgEntity> observable = observablesByUid.get(chatterUid);
        if (observable != null && observable.size() > 0)
            for (ChatMsgEntity vm : observable.getDataList()) {
                if (fpOfProtocal.equals(vm.getFingerPrintOfProtocal())) {
                    int index = observable.indexOf(vm);
                    vm.setMsgType(newMsgType);
                    // The friend's remark name replaces the display name only when the friend is
                    // known and the remark is non-empty; otherwise the name is kept.
                    vm.setName(touser != null && !TextUtils.isEmpty(touser.getRemarkName()) ? touser.getRemarkName() : vm.getName());
                    observable.set(index, vm, syncUI);
                    break;
                }
            }
        // The database update must come before getLastMessage so that, when the recalled message
        // is the newest one, the latest-message lookup already sees type 20 or 21.
        updateMsgType(appContext, fpOfProtocal, newMsgType);
        // The recent-chat entry is rewritten only when the newest stored message is itself a
        // recall, so recalling an older message leaves that entry as it was.
        ChatMsgEntity ce = getLastMessage(appContext, chatterUid);
        if (ce != null) {
            String contentStr;
            switch (ce.getMsgType()) {
                // recalled by the local user
                case 20:
                    contentStr = appContext.getResources().getString(R.string.wc_chat_message_retract_mine);
                    break;
                // recalled by the other side
                case 21:
                    // The format argument prefers the friend's remark name and falls back to the
                    // name stored on the message.
                    contentStr = String.format(appContext.getResources().getString(R.string.wc_chat_recall_come_msg), touser != null && !TextUtils.isEmpty(touser.getRemarkName()) ? touser.getRemarkName() : ce.getName());
                    break;
                default:
                    // Any other type returns without touching the recent-chat entry.
                    return;
            }
            WowChatSdk.getInstance().getImHelper().getAlarmsProvider().addOrUpdateRecentChat(appContext, chatterUid, "", AlarmsProvider.TYPE_FRIEND, contentStr, syncUI, false);
        }
    }

    /**
     * The uid keeps its cached list, now empty, and the database is cleared only when autoSyncDB
     * is true.
     */
    public void clearConversation(Context appContext, String chatterUid, boolean autoSyncDB) {
        ArrayListObservable<ChatMsgEntity> observable = observablesByUid.get(chatterUid);
        if (observable != null) {
            observable.clear();
        }
        if (autoSyncDB)
            deleteConversation(appContext, chatterUid);
    }

    public void onAckReceived(String fingerPrint) {
        // Logs only when an entry was actually removed, so a duplicate or unknown acknowledgement
        // is ignored silently.
        if (fingerPrint != null && ghostMessages.remove(fingerPrint) != null) {
            AppLogger.error(TAG, "【QoS------------R1】fingerPrint=" + fingerPrint + "已收到应答，已从ghost中删除！" + ghostMessages.size());
        }
    }

    /**
     * notifyListenersNow is unused and no list is touched. The result is true only when a row with
     * the same fingerprint existed before this write.
     */
    public boolean saveMessage(Context appContext, String from, ChatMsgEntity chatMsg, boolean notifyListenersNow) {
        return persistMessage(appContext, from, chatMsg);
    }

    /**
     * Unlike getOrLoadMessages, this always reloads: an existing list object is emptied, with its
     * fingerprint map, and refilled in place, so observers already attached to it keep receiving
     * updates. The minimum of 50 applies here as well.
     */
    public ArrayListObservable<ChatMsgEntity> refreshMessages(Context appContext, String chatterUid, int limitLength) {
        ArrayListObservable<ChatMsgEntity> list = observablesByUid.get(chatterUid);
        if (null != list) {
            list.clear();
            list.getMapList().clear();
        } else {
            list = new ArrayListObservable<>();
        }
        if (limitLength > 50) {
            loadLocalHistory(appContext, list, chatterUid, limitLength);
        } else {
            loadLocalHistory(appContext, list, chatterUid, 50);
        }
        observablesByUid.put(chatterUid, list);
        return observablesByUid.get(chatterUid);
    }

    /**
     * Returns null when the local user is missing, no row is found or the query throws.
     */
    protected ChatMsgEntity getLastMessage(Context appContext, String chatterUid) {
        ChatMsgEntity cme = null;
        RosterElementEntity ue = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
        if (ue != null) {
            ChatMessageDao chatMessageProvider = null;
            try {
                chatMessageProvider = ChatMessageDao.getInstance(appContext);
                chatMessageProvider.open();
                cme = chatMessageProvider.findLatestMessage(ue.getUser_uid(), chatterUid);
            } catch (final Exception e) {
                AppLogger.errorWithThrowable(TAG, e);
            } finally {
                if (chatMessageProvider != null) {
                    try {
                        chatMessageProvider.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return cme;
    }

    /** The loaded message lists by chatter uid. */
    public HashMap<String, ArrayListObservable<ChatMsgEntity>> getMessagesMap() {
        return observablesByUid;
    }

    public HashMap<String, Long> getLastReadTimes() {
        // The live map, not a copy; this getter is the only path in the class through which read
        // cutoffs can be set.
        return lastReadTimes;
    }

    /**
     * Same in-memory and ghost handling as addSentMessage, but nothing is written to the database.
     */
    public void addPendingMessage(Context appContext, String chatterUid, ChatMsgEntity chatMsg) {
        ArrayListObservable<ChatMsgEntity> observable = getOrLoadObservable(appContext, chatterUid);
        if (observable != null)
            addIfAbsent(observable, chatMsg, true);
        if (chatMsg.getFingerPrintOfProtocal() != null) {
            ghostMessages.put(chatMsg.getFingerPrintOfProtocal(), chatMsg);
            AppLogger.error(TAG, "【QoS------------A0】fingerPrint=" + chatMsg.getFingerPrintOfProtocal() + "已发出，正在放入ghost列表中哦." + ghostMessages.size());
        }
    }

    /**
     * Only the stored text of the row with this fingerprint changes; cached entities keep their
     * old text.
     */
    public void updateMessageStatus(Context appContext, String fpOfProtocal, String text) {
        RosterElementEntity ue = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
        if (ue != null) {
            ChatMessageDao chatMessageProvider = null;
            try {
                chatMessageProvider = ChatMessageDao.getInstance(appContext);
                chatMessageProvider.open();
                chatMessageProvider.updateText(ue.getUser_uid(), fpOfProtocal, text);
            } catch (final Exception e) {
                AppLogger.errorWithThrowable(TAG, e);
            } finally {
                if (chatMessageProvider != null) {
                    try {
                        chatMessageProvider.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Only messages in the cached list, at most the loaded page, are marked read; older unread
     * rows in the database are untouched.
     */
    public void markAllRead(Context appContext, String chatterUid, boolean notify) {
        // The list is loaded before the local-user check, so it may be created and cached even
        // when the method then returns without marking anything.
        ArrayListObservable<ChatMsgEntity> arrayListObservable = getOrLoadObservable(appContext, chatterUid);
        ArrayList<ChatMsgEntity> msgList = arrayListObservable.getDataList();
        RosterElementEntity ue = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
        if (ue == null) {
            return;
        }
        ChatMessageDao cmp = null;
        try {
            cmp = ChatMessageDao.getInstance(appContext);
            cmp.open();
            for (ChatMsgEntity chatMsg : msgList) {
                // 0 = unread, 1 = read
                if (chatMsg.getReadStatus() == 0) {
                    chatMsg.setReadStatus(1);
                    cmp.addMessage(ue.getUser_uid(), chatterUid, chatMsg);
                }
            }
            // A single notification with a null argument follows all writes; if a write throws,
            // earlier messages stay marked in memory and in the database and no notification is
            // sent.
            if (notify)
                arrayListObservable.notifyObservers(null);
        } catch (final Exception e) {
            AppLogger.errorWithThrowable(TAG, e);
        } finally {
            if (cmp != null) {
                try {
                    cmp.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Unlike onAckReceived, this logs even when no entry matched.
     */
    public void removeGhostOnTimeout(String fingerPrintOfProtocal) {
        if (fingerPrintOfProtocal != null) {
            ghostMessages.remove(fingerPrintOfProtocal);
            AppLogger.error(TAG, "【QoS------------R2】fingerPrint=" + fingerPrintOfProtocal + "未收到应答且超时了，已从ghost中删除！" + ghostMessages.size());
        }
    }

    /**
     * Same as getOrLoadMessages with the load size fixed at 50.
     */
    public ArrayListObservable<ChatMsgEntity> getOrLoadObservable(Context appContext, String chatterUid) {
        ArrayListObservable<ChatMsgEntity> list = observablesByUid.get(chatterUid);
        if (null == list) {
            list = new ArrayListObservable<ChatMsgEntity>();
            loadLocalHistory(appContext, list, chatterUid, 50);
            observablesByUid.put(chatterUid, list);
        }
        return observablesByUid.get(chatterUid);
    }

    public void notifyAllChanged() {
        Set<String> keys = observablesByUid.keySet();
        for (String key : keys) {
            ArrayListObservable<ChatMsgEntity> observedList = observablesByUid.get(key);
            if (observedList != null) {
                // Each cached list is notified once with update type unknow and no item data, and
                // a null list value is skipped.
                observedList.notifyObservers(new ArrayListObservable.UpdateData<ChatMsgEntity>(ArrayListObservable.UpdateType.unknow, null));
            }
        }
    }

    /**
     * The fingerprint lookup runs before the write, and addMessage is called whether or not a row
     * was found. It returns false when the local user is missing or when the lookup throws.
     * chatMsg must be non-null.
     */
    protected boolean persistMessage(Context appContext, String chatterUid, ChatMsgEntity chatMsg) {
        boolean hasAlreadyExsitedOne = false;
        RosterElementEntity ue = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
        if (ue == null) {
            return hasAlreadyExsitedOne;
        }
        ChatMessageDao cmp = null;
        try {
            cmp = ChatMessageDao.getInstance(appContext);
            cmp.open();
            ChatMsgEntity existedOne = cmp.findByFingerPrint(ue.getUser_uid(), chatMsg.getFingerPrintOfProtocal());
            hasAlreadyExsitedOne = existedOne != null;
            cmp.addMessage(ue.getUser_uid(), chatterUid, chatMsg);
        } catch (final Exception e) {
            AppLogger.errorWithThrowable(TAG, e);
        } finally {
            if (cmp != null) {
                try {
                    cmp.close();
                } catch (Exception e) {
                }
            }
        }
        return hasAlreadyExsitedOne;
    }

    /**
     * Pages backwards through history and needs a cached list for the uid; without one it returns
     * 0 and does nothing.
     */
    public int loadMoreHistory(Context appContext, String chatterUid) {
        int itemCount = 0;
        ArrayListObservable<ChatMsgEntity> observable = observablesByUid.get(chatterUid);
        if (observable != null) {
            RosterElementEntity ue = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
            if (ue != null) {
                ChatMessageDao chatMessageProvider = null;
                try {
                    chatMessageProvider = ChatMessageDao.getInstance(appContext);
                    chatMessageProvider.open();
                    // -1 marks "no cutoff", so read-marking is skipped when lastReadTimes has no
                    // entry for this uid.
                    long lastTime = -1;
                    if (lastReadTimes.get(chatterUid) != null) {
                        lastTime = lastReadTimes.get(chatterUid);
                    }
                    // Index 0 holds the oldest loaded message, because every load inserts at the
                    // front; on an empty list get(0) throws, the catch logs it and 0 is returned.
                    ArrayList<ChatMsgEntity> msgList = chatMessageProvider.queryRecentMessages(ue.getUser_uid(), chatterUid, observable.get(0).getDate(), 50);
                    // The count covers every returned row, duplicates included: 50 rows with 3
                    // already present returns 50 but adds 47.
                    itemCount = msgList.size();
                    if (msgList != null && msgList.size() > 0) {
                        for (ChatMsgEntity chatMsg : msgList) {
                            if (chatMsg != null) {
                                // Unlike loadLocalHistory, read-marking here applies only to
                                // messages not yet in the list.
                                if (observable.getMapList().put(chatMsg.getFingerPrintOfProtocal(), chatMsg) == null) {
                                    // unread messages older than the last read time are marked as read
                                    if (lastTime != -1 && chatMsg.getDate() < lastTime && chatMsg.getReadStatus() == 0) {
                                        chatMsg.setReadStatus(1);
                                        chatMessageProvider.addMessage(ue.getUser_uid(), chatterUid, chatMsg);
                                    }
                                    observable.add(0, chatMsg, true, ArrayListObservable.UpdateType.unknow);
                                }
                            }
                        }
                        AppLogger.info(TAG, "与uid:" + chatterUid + "本地历史记录读取完成，读取的行数为：" + msgList.size());
                    } else {
                        AppLogger.info(TAG, "与uid:" + chatterUid + "本地历史记录读取完成，但没有数据记录.");
                    }
                } catch (final Exception e) {
                    AppLogger.errorWithThrowable(TAG, e);
                } finally {
                    if (chatMessageProvider != null) {
                        try {
                            chatMessageProvider.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        return itemCount;
    }
}
