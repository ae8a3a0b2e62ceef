/*
 * Stores one user's group chat messages in an SQLite table named chatmsg_group followed by that
 * user's id, using BaseDao's open, query, replace, update and delete helpers. Call open before the
 * other methods, because open is where the table is created if it is absent. Writes take a message
 * entity or its fields, and they find existing rows by the unique protocol fingerprint. Reads
 * build a where text, which sometimes carries order and limit clauses, pass it through queryRaw
 * with a fixed column list, and rebuild each row as a ChatMsgEntity with fromCursor. Every value
 * placed in a where text goes through escapeSql first.
 */
package app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selsatec.epc.common.util.CommonUtils;
import com.garmevex.wowchat.logic.chat_friend.meta.ChatMsgEntity;

import app.util2.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 聊天记录数据库表.
 */
public class ChatMsgDao extends BaseDao {
	/**
	 * Per-user table name, built by the constructor appending the user id: for user id 42 it
	 * becomes chatmsg_group42. Every statement here reads this field, so changing it after open
	 * sends later statements to a different table.
	 */
	public String tableName = "chatmsg_group";

	/**
	 * 聊天记录数据库构造方法.
	 * 
	 * @param context
	 *            应用程序的context
	 * @param userUID
	 *            当前登陆的用户id
	 */
	public ChatMsgDao(Context context, String userUID) {
		super(context);
		tableName += userUID;
	}

	@Override
	public String getTableName() {
		return tableName;
	}

	@Override
	public void open() {
		super.open();
		// The create statement runs on every open, and IF NOT EXISTS lets repeat opens succeed
		// without dropping existing rows.
		database.getDatabase(true).execSQL(getCreateTableSql());
	}

	public long deleteByFingerprint(String fingerprint) {
		// At most one row can match, because the fingerprint column is unique; the returned count
		// is whatever BaseDao's delete reports.
		return super.delete(tableName, buildFingerprintWhere("", fingerprint));
	}

	/**
	 * 更新某条消息发送状态.
	 * 
	 * @param userUID
	 *            当前登陆的用户id
	 * @param msg
	 *            消息
	 * @return 更新所在行
	 */
	public long updateSendStatus(String userUID, ChatMsgEntity msg) {
		ContentValues cv = new ContentValues();
		// Only the send status column is written, and the row is found by its fingerprint.
		cv.put("_send_status", msg.getSendStatus());
		String where = buildFingerprintWhere(userUID, msg.getFingerPrintOfProtocal());
		return super.update(tableName, cv, where);
	}

	/**
	 * 更新某条消息方向字段.
	 * 
	 * @param comeMsgFromServer
	 *            方向字段值
	 * @param userUID
	 *            当前登陆的用户id
	 * @param FingerPrintOfProtocal
	 *            消息唯一签名
	 * @return 更新所在行
	 */
	public long updateIsComeMsg(String userUID, String FingerPrintOfProtocal, int comeMsgFromServer) {
		ContentValues cv = new ContentValues();
		// This writes is_come_msg, the same column insertMsg fills with the message type, so
		// fromCursor reads the new value back as the type.
		cv.put("is_come_msg", comeMsgFromServer);
		String where = buildFingerprintWhere(userUID, FingerPrintOfProtocal);
		return super.update(tableName, cv, where);
	}

	/**
	 * 插入一条消息记录.
	 * 
	 * @param userUID
	 *            当前登陆的用户id
	 * @param friendUidOrGid
	 *            对方id
	 * @param msg
	 *            消息
	 * @return 插入所在行
	 */
	public long insertMsg(String userUID, String friendUidOrGid, ChatMsgEntity msg) {
		long result = -1;
		// Goes ahead only for a non-null message whose text is null or a String; otherwise the
		// message is logged, the table is left untouched and -1 is returned.
		if (msg != null && (msg.getText() == null || msg.getText() instanceof String)) {
			// The message type is turned into text with "" + and stored in is_come_msg, and the
			// sender id goes into _uid.
			result = insertRow(userUID, friendUidOrGid, msg.getName(), msg.getDate(), msg.getSendStatus(), msg.getText(), "" + msg.getMsgType(), msg.getFingerPrintOfProtocal(), msg.getSenderId(), msg.getSenderUserType(), msg.getShowLabelIndex());
		} else {
			AppLogger.error(ChatMsgDao.class.getSimpleName(), "未知的text类型：" + (msg == null ? null : msg.getText()));
		}

		return result;
	}

	/**
	 * 更新消息内容.
	 * 
	 * @param userUID
	 *            当前登陆的用户id
	 * @param FingerPrintOfProtocal
	 *            消息唯一签名
	 * @param content
	 *            消息内容
	 * @return 更新所在行
	 */
	public long updateText(String userUID, String FingerPrintOfProtocal, String content) {
		ContentValues cv = new ContentValues();
		cv.put("text", content);
		String where = buildFingerprintWhere(userUID, FingerPrintOfProtocal);
		return super.update(tableName, cv, where);
	}

	/**
	 * 插入聊天消息记录.
	 * 
	 * @param userUID
	 *            当前登陆的用户id
	 * @param groupId
	 *            群组id
	 * @param name
	 *            名称
	 * @param date
	 *            消息日期
	 * @param _send_status
	 *            消息发送状态
	 * @param text
	 *            消息内容
	 * @param is_come_msg
	 *            发送还是接收方向字段
	 * @param finger_print_of_protocal
	 *            消息唯一标记
	 * @param _UID
	 *            发送方UID(群聊). 字段为_uid
	 * @return 插入所在行
	 */
	public long insertRow(String userUID, String groupId, String name, long date, int _send_status, String text, String is_come_msg, String finger_print_of_protocal, String _UID, String senderUserType, String showLabelIndex) {

		ContentValues cv = new ContentValues();
		cv.put("_gid", groupId);
		cv.put("name", name);
		cv.put("date", date);
		cv.put("_send_status", _send_status);
		cv.put("text", text);
		cv.put("is_come_msg", is_come_msg);
		cv.put("finger_print_of_protocal", finger_print_of_protocal);
		cv.put("_uid", _UID);
		cv.put("senderUserType", senderUserType);
		cv.put("showLabelIndex", showLabelIndex);

		// Written through BaseDao's replace rather than a plain insert; the fingerprint column is
		// UNIQUE NOT NULL, so a null fingerprint or a repeat of a stored one runs into that
		// constraint.
		return super.replace(tableName, null, cv);
	}

	/**
	 * 获取聊天历史记录.
	 * 
	 * @param userUID
	 *            当前登陆的用户id
	 * @param groupId
	 *            群id
	 * @param startDate
	 *            起始时间
	 * @param count
	 *            获取条数
	 * @return 聊天记录列表
	 */
	public ArrayList<ChatMsgEntity> findMessages(String userUID, String groupId, long startDate, int count) {
		String where = null;
		// A startDate above zero keeps only messages strictly older than it; zero or less takes
		// the group's newest rows. Either way rows come newest first, so startDate 1000 with count
		// 20 gives up to 20 rows dated below 1000, latest first.
		if (startDate > 0) {
			where = "_gid='" + escapeSql(groupId) + "' and date<" + startDate + " order by date desc limit 0," + count;
		} else {
			where = "_gid='" + escapeSql(groupId) + "'  order by date desc limit 0," + count;
		}
		ArrayList<ChatMsgEntity> children = new ArrayList<ChatMsgEntity>();
		// The order and limit clauses travel at the end of the where text handed to queryRaw.
		Cursor cursor = queryRaw(where);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				children.add(fromCursor(cursor));
				cursor.moveToNext();
			}
		}
		cursor.close();
		return children;
	}

	/**
	 * 获取指定时间起的聊天历史记录(不足50条时取最新的50条)及该时间消息所在位置.
	 * 
	 * @param groupId
	 *            聊天对象id
	 * @param chatingDate
	 *            指定时间
	 * @return 聊天记录列表
	 */
	public HashMap<Integer, ArrayList<ChatMsgEntity>> findMessagesWithIndex(String groupId, long chatingDate) {
		String where = null;
		int index = 0;
		int count_skip = 50;

		ArrayList<ChatMsgEntity> result_chatMsgEntities = new ArrayList<>();
		HashMap<Integer, ArrayList<ChatMsgEntity>> rs = new HashMap<>();

		// Counts the group's messages dated at or after chatingDate, and that count picks between
		// the two queries below.
		String sql = "select COUNT(*) from " + tableName + " where _gid='" + escapeSql(groupId) + "' and " + "date" + ">=" + chatingDate;
		SQLiteStatement statement = database.getDatabase(false).compileStatement(sql);
		long count;
		try {
			count = statement.simpleQueryForLong();
		} finally {
			statement.close();
		}
		// With more than 50 such messages, all of them are returned with no limit. With 50 or
		// fewer, the newest 50 of the whole group are returned instead, which reaches back before
		// chatingDate. So 80 newer messages give 80 rows, while 30 give the newest 50 overall.
		if (count > count_skip) {
			where = "_gid='" + escapeSql(groupId) + "' and " + "date" + ">=" + chatingDate + "  order by " + "date" + " desc";
		} else {
			// 已经不足 count_skip 的时候应该把当前时间的记录也拍进去
			where = "_gid='" + escapeSql(groupId) + "'  order by " + "date" + " desc limit 0," + count_skip;
		}

		Cursor cursor = queryRaw(where);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				result_chatMsgEntities.add(fromCursor(cursor));
				cursor.moveToNext();
			}
			int position = 0;
			for (ChatMsgEntity chatMsgEntity : result_chatMsgEntities) {
				if (chatMsgEntity.getDate() == chatingDate) {
					// The list is newest first, so this converts the position into one counted
					// from the oldest end: with 50 rows and a match at position 3, index is 46. If
					// several rows share the date, the last match wins; if none match, index stays
					// 0.
					index = result_chatMsgEntities.size() - position - 1;
				}
				position++;
			}
		}
		cursor.close();
		// The map holds one entry, keyed by the index, whose value is the list.
		rs.put(index, result_chatMsgEntities);
		return rs;
	}

	/**
	 * 根据签名获取聊天记录.
	 * 
	 * @param fingerPrintOfProtocal
	 *            消息唯一签名
	 * @return 聊天记录
	 */
	public ChatMsgEntity findByFingerprint(String fingerPrintOfProtocal) {
		ChatMsgEntity entity = null;
		// Fingerprints are unique, so the limit of one matches what the table can hold; null is
		// returned when no row matches.
		Cursor cursor = queryRaw("finger_print_of_protocal='" + escapeSql(fingerPrintOfProtocal) + "" + "' limit 0,1");
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				entity = fromCursor(cursor);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return entity;
	}

	/**
	 * 根据对象id删除聊天记录
	 * 
	 * @param userUID
	 *            当前登陆的用户id
	 * @param groupId
	 *            聊天对象id
	 * @return 删除了多少条
	 */
	public long deleteByGroup(String userUID, String groupId) {
		String where = null;
		where = "_gid='" + escapeSql(groupId) + "'";
		// Removes every message in the group and returns the count that BaseDao's delete reports.
		return super.delete(tableName, where);
	}

	/**
	 * 根据条件获取聊天记录
	 * 
	 * @param where
	 *            条件
	 * @return 聊天记录列表
	 */
	public ArrayList<ChatMsgEntity> queryMessages(String where) {
		ArrayList<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
		Cursor cursor = queryRaw(where);
		// No count check is needed here: on an empty result isAfterLast is already true, so the
		// loop does not run. The caller's where text is used exactly as given, so any quotes
		// inside it must already be escaped.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			list.add(fromCursor(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * 获取最新的一条对话记录.
	 * @param group_id
	 */
	public ChatMsgEntity findLatest(String group_id) {
		String where = "_gid='" + escapeSql(group_id) + "'  order by " + "date" + " desc limit 0,1";
		Cursor cursor = queryRaw(where);
		// moveToFirst returns false on an empty result, which makes the method return null.
		ChatMsgEntity msg = cursor.moveToFirst() ? fromCursor(cursor) : null;
		cursor.close();
		return msg;
	}

	/**
	 * 获取最新的一条聊天记录.
	 * 
	 * @param userUID
	 *            当前登陆的用户id
	 * @param groupId
	 *            聊天对象id
	 * @return 最新的一条聊天记录
	 */
	public ChatMsgEntity findLatestByGroup(String userUID, String groupId) {
		// Same query as findLatest; because of the limit of one, the loop runs at most once.
		String where = "_gid='" + escapeSql(groupId) + "'  order by " + "date" + " desc limit 0,1";
		ChatMsgEntity entity = null;
		Cursor cursor = queryRaw(where);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				entity = fromCursor(cursor);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return entity;
	}

	public String getCreateTableSql() {
		// The fingerprint column is UNIQUE NOT NULL, and SQLite fills _update_time with the local
		// time whenever a row is added without it.
		String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT," + "_gid" + " TEXT " + "," + "_uid" + " TEXT " + "," + "name" + " TEXT," + "date" + " INTEGER," + "is_come_msg" + " TEXT," + "finger_print_of_protocal" + " TEXT NOT NULL UNIQUE," + "_send_status" + " INTEGER," + "senderUserType" + " TEXT," + "text" + " TEXT," + "showLabelIndex" + " TEXT,"
				+ "_update_time" + " TIMESTAMP default (datetime('now', 'localtime'))" + ")";
		return sql;
	}

	private Cursor queryRaw(String where) {
		// The order of these names sets the index fromCursor reads each field from, so adding or
		// moving a column means changing both.
		String[] columns = new String[] { "_gid", "name", "date", "text", "_send_status", "finger_print_of_protocal", "is_come_msg", "_uid", "senderUserType", "showLabelIndex" };
		// A null where becomes an empty condition, which query receives as an empty string.
		if (where == null) {
			where = "";
		}
		return query(columns, where);
	}

	private String buildFingerprintWhere(String userUID, String fingerPrintOfProtocal) {
		// Matches on the fingerprint column only.
		return "finger_print_of_protocal='" + escapeSql(fingerPrintOfProtocal) + "'";
	}

	// 转义单引号，防止SQL注入
	private static String escapeSql(String value) {
		// Doubling each single quote keeps the value inside the quoted literal, so O'Neil becomes
		// O''Neil. String.valueOf turns null into the text null, so a null argument matches rows
		// holding that word.
		return String.valueOf(value).replace("'", "''");
	}

	private ChatMsgEntity fromCursor(Cursor cursor) {
		ChatMsgEntity chatEntity = new ChatMsgEntity();
		// The _gid column becomes the chater id.
		chatEntity.setChaterId(cursor.getString(0));
		chatEntity.setName(cursor.getString(1));
		chatEntity.setDate(cursor.getLong(2));
		chatEntity.setText(cursor.getString(3));
		// 发送状态为0时按2处理
		chatEntity.setSendStatus(cursor.getInt(4) != 0 ? cursor.getInt(4) : 2);
		chatEntity.setFingerPrintOfProtocal(cursor.getString(5));
		// Column 6 is is_come_msg, which insertMsg fills with the message type; -1 is given to
		// CommonUtils.getIntValue as the fallback value.
		chatEntity.setMsgType(CommonUtils.getIntValue(cursor.getString(6), -1));
		String sender = cursor.getString(7);
		// The _uid value fills both the BBS sender field and the sender id.
		chatEntity.setUidForBBSCome(sender);
		chatEntity.setSenderId(sender);
		chatEntity.setSenderUserType(cursor.getString(8));
		chatEntity.setShowLabelIndex(cursor.getString(9));
		// Secondary send status and download status are not stored, so each loaded entity starts
		// them at 0.
		chatEntity.setSendStatusSecondary(0);
		chatEntity.getDownloadStatus().setStatus(0);
		return chatEntity;
	}
}
