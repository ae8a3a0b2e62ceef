package com.garmevex.wowchat.logic.alarm;

import android.content.Context;
import android.text.TextUtils;

import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.logic.chat_friend.message_view.ChatMessageUtils;
import com.google.gson.Gson;
import com.selsatec.android.ArrayListObservable;

import java.io.Serializable;

import app.dao.AlarmHistoryDao;
import app.dao.FriendRequestDao;
import app.util2.AppLogger;
import app.wowchat.WowChatSdk;

/**
 * The recent chats ("alarms"): one entry per friend chat (type 4) or group chat (type 9) with its
 * last message, unread count, @-me count, draft and pin, kept in memory in list order and in the
 * local table alarms_history.
 */
public class AlarmsProvider {
    private final static String TAG = "AlarmsProvider";
    public static final int TYPE_FRIEND = 4, TYPE_GROUP = 9;

    private final ArrayListObservable<AlarmMessageDto> alarms = new ArrayListObservable<AlarmMessageDto>();
    private boolean loaded;

    /** The list, read from the table the first time. */
    public synchronized ArrayListObservable<AlarmMessageDto> getAlarmsObservable() {
        if (!loaded) reloadAlarms();
        return alarms;
    }

    /** Reads the list again from the table: the pinned chats first, then the latest on top. */
    public synchronized void reloadAlarms() {
        loaded = true;
        AlarmHistoryDao dao = AlarmHistoryDao.getInstance(WowChatSdk.getAppContext());
        try {
            dao.open();
            java.util.ArrayList<AlarmMessageDto> top = dao.queryMessages(AlarmHistoryDao.QueryFilter.OnlyAlwaysTopRecords);
            java.util.ArrayList<AlarmMessageDto> rest = dao.queryMessages(AlarmHistoryDao.QueryFilter.OnlyNotAlwaysTopRecords);
            java.util.Collections.reverse(top);
            java.util.Collections.reverse(rest);
            top.addAll(rest);
            alarms.putDataList(top, true);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, e);
        } finally {
            dao.close();
        }
    }

    /** The position of chaterId's entry (a friend's uid or a group's id), or -1. */
    public int indexOfAlarm(String chaterId) {
        java.util.ArrayList<AlarmMessageDto> list = getAlarmsObservable().getDataList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getChaterId() != null && list.get(i).getChaterId().equals(chaterId)) return i;
        }
        return -1;
    }

    /** chaterId's entry, or null. */
    public AlarmMessageDto getAlarmMessage(String chaterId) {
        int i = indexOfAlarm(chaterId);
        return i < 0 ? null : alarms.get(i);
    }

    /** chaterId's unread messages. */
    public int getUnreadCount(String chaterId) {
        AlarmMessageDto dto = getAlarmMessage(chaterId);
        return dto == null ? 0 : parseInt(dto.getFlagNum());
    }

    /** Marks chaterId's chat read (its screen is open). */
    public void clearUnread(String chaterId) {
        AlarmMessageDto dto = getAlarmMessage(chaterId);
        if (dto == null || (parseInt(dto.getFlagNum()) == 0 && dto.getAtMeCount() == 0)) return;
        dto.setFlagNum("0");
        dto.setAtMeCount(0);
        saveMessageToDb(WowChatSdk.getAppContext(), chaterId, dto, false);
        alarms.notifyObservers(null);
    }

    /** Marks the chat read (needRead false) or unread (needRead true: one unread message). */
    public boolean updateReadState(Context context, AlarmMessageDto dto, boolean needRead) {
        dto.setFlagNum(needRead ? "1" : "0");
        if (!needRead) dto.setAtMeCount(0);
        boolean ok = saveMessageToDb(context, dto.getChaterId(), dto, false);
        alarms.notifyObservers(null);
        return ok;
    }

    /** Pins or unpins the chat; a pinned one goes first. */
    public boolean updateAlwaysTop(Context context, boolean alwaysTop, AlarmMessageDto dto) {
        dto.setAlwaysTop(alwaysTop);
        AlarmHistoryDao dao = AlarmHistoryDao.getInstance(context);
        boolean ok;
        try {
            dao.open();
            ok = dao.updateAlwaysTop(dto.getChaterId(), dto) > 0;
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, e);
            ok = false;
        } finally {
            dao.close();
        }
        reloadAlarms();
        return ok;
    }

    /** Keeps the text typed but not sent in chat chaterId of type messageType. */
    public void saveDraft(Context context, int messageType, String chaterId, String draft) {
        AlarmMessageDto dto = getAlarmMessage(chaterId);
        if (dto == null) {
            if (TextUtils.isEmpty(draft)) return;
            dto = new AlarmMessageDto();
            dto.setChaterId(chaterId);
            dto.setMessageType(messageType);
            dto.setMsgContent("");
            dto.setDate(System.currentTimeMillis());
            if (messageType == TYPE_GROUP) dto.setExtraObj_for_groupChatMessage(new Gson().toJson(chaterId));
            else dto.setExtraObj_for_reviceMessage(new Gson().toJson(new RosterElementEntity(chaterId, null)));
            dto.setDraft(draft);
            put(context, dto, true);
            return;
        }
        dto.setDraft(draft);
        saveMessageToDb(context, chaterId, dto, false);
        alarms.notifyObservers(null);
    }

    /** Writes the entry back to the table (updateTime: it moves up in the table's order). */
    public boolean saveMessageToDb(Context context, String chaterId, AlarmMessageDto dto, boolean updateTime) {
        AlarmHistoryDao dao = AlarmHistoryDao.getInstance(context);
        try {
            dao.open();
            return dao.updateMessage(chaterId, dto, updateTime) > 0;
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, e);
            return false;
        } finally {
            dao.close();
        }
    }

    /** Adds the entry, or replaces chaterId's, and puts it on top (below the pinned ones). */
    private synchronized void put(Context context, AlarmMessageDto dto, boolean notify) {
        int i = indexOfAlarm(dto.getChaterId());
        if (i >= 0) {
            AlarmMessageDto old = alarms.remove(i, false);
            dto.setAlwaysTop(old.isAlwaysTop());
            if (dto.getDraft() == null) dto.setDraft(old.getDraft());
        }
        int at = 0;
        if (!dto.isAlwaysTop()) {
            while (at < alarms.size() && alarms.get(at).isAlwaysTop()) at++;
        }
        alarms.add(at, dto, notify);
        AlarmHistoryDao dao = AlarmHistoryDao.getInstance(context);
        try {
            dao.open();
            if (i >= 0) {
                dao.updateMessage(dto.getChaterId(), dto, true);
            } else {
                dao.insertMessage(dto.getChaterId(), dto);
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, e);
        } finally {
            dao.close();
        }
    }

    /** A friend chat's new last message of time; unread is added to its unread count. */
    public void addRecentChatWithTime(Context context, RosterElementEntity friend, String content, long time, int unread, boolean fromHistory) {
        if (friend == null) return;
        AlarmMessageDto old = getAlarmMessage(friend.getUser_uid());
        AlarmMessageDto dto = new AlarmMessageDto();
        dto.setChaterId(friend.getUser_uid());
        dto.setMessageType(TYPE_FRIEND);
        dto.setTitle(TextUtils.isEmpty(friend.getRemarkName()) ? friend.getNickname() : friend.getRemarkName());
        if (dto.getTitle() == null && old != null) dto.setTitle(old.getTitle());
        dto.setMsgContent(content);
        dto.setDate(time);
        dto.setFlagNum(String.valueOf((old == null ? 0 : parseInt(old.getFlagNum())) + unread));
        dto.setExtraObj_for_reviceMessage(new Gson().toJson(friend));
        put(context, dto, true);
    }

    /** A friend chat's new last message, now. */
    public void addChatAlarm(Context context, RosterElementEntity friend, String content, int unread) {
        addRecentChatWithTime(context, friend, content, System.currentTimeMillis(), unread, false);
    }

    /**
     * A group chat's new last message of msgType from nickName (time 0: now); readFlag 1 counts it
     * unread, atMe 1 counts it as one that names the user.
     */
    public void addReceivedGroupMsgAlarm(int msgType, String gid, String groupName, String nickName, String content,
                                         long time, int readFlag, boolean notify, int atMe) {
        AlarmMessageDto old = getAlarmMessage(gid);
        AlarmMessageDto dto = new AlarmMessageDto();
        dto.setChaterId(gid);
        dto.setMessageType(TYPE_GROUP);
        dto.setTitle(groupName);
        String digest = ChatMessageUtils.getMsgDigest(context(), content, msgType); // "[Image]" and the like, as a friend chat's line
        dto.setMsgContent(TextUtils.isEmpty(nickName) ? digest : nickName + ": " + digest);
        dto.setDate(time <= 0 ? System.currentTimeMillis() : time); // 0: now, as GroupMessageHelper reads it
        dto.setFlagNum(String.valueOf((old == null ? 0 : parseInt(old.getFlagNum())) + (readFlag == 1 ? 1 : 0)));
        dto.setAtMeCount((old == null ? 0 : old.getAtMeCount()) + (readFlag == 1 && atMe != 0 ? 1 : 0));
        dto.setExtraObj_for_groupChatMessage(new Gson().toJson(gid));
        put(context(), dto, true);
    }

    /**
     * Sets the last message of a chat (a friend's uid, or gid for a group), as a recall leaves it;
     * atMe keeps the group's @-me count.
     */
    public void addOrUpdateRecentChat(Context context, String uid, String gid, int messageType, String content, boolean notify, boolean atMe) {
        AlarmMessageDto dto = getAlarmMessage(messageType == TYPE_GROUP ? gid : uid);
        if (dto == null) return;
        dto.setMsgContent(content);
        if (!atMe) dto.setAtMeCount(0);
        saveMessageToDb(context, dto.getChaterId(), dto, false);
        if (notify) alarms.notifyObservers(null);
    }

    /** After a message of the chat (friend uid, or gid) is deleted: the entry no longer shows it. */
    public void removeChat(Context context, String uid, String gid, boolean notify) {
        AlarmMessageDto dto = getAlarmMessage(uid != null ? uid : gid);
        if (dto == null) return;
        dto.setMsgContent("");
        saveMessageToDb(context, dto.getChaterId(), dto, false);
        if (notify) alarms.notifyObservers(null);
    }

    /** Removes the entry at position from the list and the table. */
    public void removeAt(Context context, int position, boolean notify, boolean deleteFromDb, boolean unused) {
        if (position < 0 || position >= getAlarmsObservable().size()) return;
        AlarmMessageDto dto = alarms.remove(position, notify);
        if (deleteFromDb) deleteFromDb(context, dto);
    }

    public void removeAlarm(Context context, AlarmMessageDto dto, boolean notify) {
        if (dto != null) removeAt(context, indexOfAlarm(dto.getChaterId()), notify, true, true);
    }

    /** Removes the group's entry (the user left it). */
    public void removeGroupAlarm(String gid) {
        removeAt(context(), indexOfAlarm(gid), true, true, true);
    }

    private void deleteFromDb(Context context, AlarmMessageDto dto) {
        AlarmHistoryDao dao = AlarmHistoryDao.getInstance(context);
        try {
            dao.open();
            dao.deleteByTypeAndChater(String.valueOf(dto.getMessageType()), dto.getChaterId());
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, e);
        } finally {
            dao.close();
        }
    }

    /** Someone asks to be the user's friend: kept with the requests, and told in their chat entry. */
    public void addFriendRequest(Context context, RosterElementEntity requester, boolean notify, boolean unread) {
        FriendRequestDao dao = FriendRequestDao.getInstance(context);
        try {
            dao.open();
            dao.insert(requester);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, e);
        } finally {
            dao.close();
        }
        addChatAlarm(context, requester, requester.getSourceDesc() == null ? "" : requester.getSourceDesc(), unread ? 1 : 0);
    }

    /** The user and friend became friends: their chat entry shows the notice. */
    public void addFriendAddedMessage(Context context, RosterElementEntity friend, String notice) {
        addChatAlarm(context, friend, notice, 1);
    }

    /** The request of uid is settled: it leaves the requests. */
    public void onFriendAdded(String uid) {
        FriendRequestDao dao = FriendRequestDao.getInstance(context());
        try {
            dao.open();
            dao.delete(dao.getTableName(), "user_uid=" + android.database.DatabaseUtils.sqlEscapeString(uid));
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, e);
        } finally {
            dao.close();
        }
    }

    public void onFriendRequestRejected(RosterElementEntity friend) {
        if (friend != null) onFriendAdded(friend.getUser_uid());
    }

    /** The user sent content to friend: it becomes their chat's last message (unread added). */
    public static void sendMessageToRoster(Context context, RosterElementEntity friend, String content, int msgType, int unread) {
        WowChatSdk.getInstance().getImHelper().getAlarmsProvider().addChatAlarm(context, friend,
                ChatMessageUtils.getMsgDigest(context, content, msgType), unread);
    }

    /** The user sent content to group gid: it becomes the group chat's last message. */
    public static void updateGroupChatAlarm(Context context, int msgType, String gid, String groupName, String content) {
        WowChatSdk.getInstance().getImHelper().getAlarmsProvider()
                .addReceivedGroupMsgAlarm(msgType, gid, groupName, null, content, System.currentTimeMillis(), 0, true, 0);
    }

    private static Context context() {
        return WowChatSdk.getAppContext();
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** One recent chat. */
    public static class AlarmMessageDto implements Serializable {
        private String chaterId;
        private int messageType;
        private String title;
        private String msgContent;
        private long date;
        private String flagNum;
        /** A friend chat's RosterElementEntity, or a group chat's id. */
        private Object extraObj;
        private boolean alwaysTop;
        private int atMeCount;
        private String draft;

        public String getChaterId() {
            return chaterId;
        }

        public void setChaterId(String chaterId) {
            this.chaterId = chaterId;
        }

        public int getMessageType() {
            return messageType;
        }

        public void setMessageType(int messageType) {
            this.messageType = messageType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMsgContent() {
            return msgContent;
        }

        public void setMsgContent(String msgContent) {
            this.msgContent = msgContent;
        }

        public long getDate() {
            return date;
        }

        public void setDate(long date) {
            this.date = date;
        }

        /** The unread count. */
        public String getFlagNum() {
            return flagNum;
        }

        public void setFlagNum(String flagNum) {
            this.flagNum = flagNum;
        }

        public Object getExtraObj() {
            return extraObj;
        }

        public void setExtraObj_for_reviceMessage(String json) {
            extraObj = new Gson().fromJson(json, RosterElementEntity.class);
        }

        public void setExtraObj_for_tempChatMessage(String json) {
            extraObj = new Gson().fromJson(json, RosterElementEntity.class);
        }

        public void setExtraObj_for_groupChatMessage(String json) {
            extraObj = new Gson().fromJson(json, String.class);
        }

        public RosterElementEntity getExtraObj_for_reviceMessage() {
            return extraObj instanceof RosterElementEntity ? (RosterElementEntity) extraObj : null;
        }

        public String getExtraObj_for_groupChatMessage() {
            return extraObj instanceof String ? (String) extraObj : null;
        }

        public boolean isAlwaysTop() {
            return alwaysTop;
        }

        public void setAlwaysTop(boolean alwaysTop) {
            this.alwaysTop = alwaysTop;
        }

        public int getAtMeCount() {
            return atMeCount;
        }

        public void setAtMeCount(int atMeCount) {
            this.atMeCount = atMeCount;
        }

        public String getDraft() {
            return draft;
        }

        public void setDraft(String draft) {
            this.draft = draft;
        }

        @Override
        public String toString() {
            return "AlarmMessageDto{" + messageType + ", " + chaterId + ", " + title + ", " + msgContent + ", " + flagNum + "}";
        }
    }
}
