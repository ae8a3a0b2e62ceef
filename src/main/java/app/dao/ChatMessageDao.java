/*
 * Stores chat messages in the chat_msg SQLite table, scoped by the owning account's uid and
 * identified by a protocol fingerprint. Writes build ContentValues and a where string and pass
 * them to BaseDao's update, replace and delete. Reads go through queryCursor, which always adds
 * the account filter and whose column order fixes the indexes fillEntity reads. queryMessageGroups
 * also compiles a COUNT statement on the database to decide how many rows to load. queryRaw maps
 * an arbitrary select by its own fixed column positions.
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

public class ChatMessageDao extends BaseDao
{
	/**
	 * Created on the first getInstance call; later calls return it and ignore their Context.
	 */
	private static ChatMessageDao instance = null;
	
	private ChatMessageDao(Context paramContext)
	{
		super(paramContext);
	}
	
	public static ChatMessageDao getInstance(Context paramContext)
	{
		if (instance == null)
		{
			instance = new ChatMessageDao(paramContext);
		}
		return instance;
	}

	/**
	 * 转义单引号，使值可以安全地放进sql字符串常量中.
	 */
	private static String escapeSql(String value)
	{
		return (value == null) ? null : value.replace("'", "''");
	}

	private String buildWhereClause(String uid_paramAccountUid, String fingerPrintOfProtocal)
	{
		// Example: ("a1", "fp9") gives _acount_uid='a1' and finger_print_of_protocal='fp9'. Every
		// update and delete that uses this clause is limited to that single account.
		return ("_acount_uid='" + escapeSql(uid_paramAccountUid) + "'") + " and finger_print_of_protocal='" + escapeSql(fingerPrintOfProtocal) + "'";
	}
	
	private Cursor queryCursor(String uid_paramAccountUid, String where)
	{
		// The order of these columns fixes the indexes 0 to 10 read in fillEntity. The account
		// filter is always applied, and a non-null where is joined with " and ", so callers can
		// end it with ORDER BY and LIMIT.
		return query(new String[]
				{
						"name"
						, "_uid"
						, "senderId"
						, "date"
						, "text"
						, "_send_status"
						, "finger_print_of_protocal"
						, "is_come_msg"
						, "senderUserType"
						, "readStatus"
						, "showLabelIndex"
				}
				, "_acount_uid='" + escapeSql(uid_paramAccountUid) + "'" + (where == null ? "" : (" and " + where)));
	}
	
	/**
	 * 返回表名.
	 */
	@Override
	public String getTableName()
	{
		return "chat_msg";
	}

	/**
	 * 首次被调用打开时将会被自动创建.
	 */
	@Override
	public void open()
	{
		super.open();
		
		// Runs on every open. IF NOT EXISTS turns repeat calls into no-ops once the table exists.
		database.getDatabase(true).execSQL(getCreateTableSql(""));
	}
	
	/**
	 * 更新消息的发送状态.
	 *
	 * @param uid_paramAccountUid
	 * @param entity
	 * @return
	 */
	public long updateSendStatus(final String uid_paramAccountUid, final ChatMsgEntity entity)
	{
		ContentValues cv = new ContentValues();
		// Only _send_status changes. The row is found by account and fingerprint, so a fingerprint
		// that does not match updates no rows.
		cv.put("_send_status", entity.getSendStatus());
		
		return super.update("chat_msg", cv, buildWhereClause(uid_paramAccountUid, entity.getFingerPrintOfProtocal()));
	}
	
	/**
	 * 更新is_come_msg值.
	 * 
	 * @param accountUid
	 * @param fingerPrintOfProtocal
	 * @param newIsCome 新的is_come_msg值
	 * @return
	 */
	public long updateComeFlag(final String accountUid, final String fingerPrintOfProtocal
			, final int newIsCome)
	{
		ContentValues cv = new ContentValues();
		cv.put("is_come_msg", newIsCome);
		
		return super.update("chat_msg", cv, buildWhereClause(accountUid, fingerPrintOfProtocal));
	}

	/**
	 * 添加一个聊天信息.
	 *
	 * @param uid_paramAccountUid
	 * @param chaterId
	 * @param entity
	 * @return
	 */
	public long addMessage(final String uid_paramAccountUid, final String chaterId, final ChatMsgEntity entity)
	{
		// Only text that is null or a String is stored. Any other text type is logged, and -1 is
		// returned with nothing written.
		if(entity != null && (entity.getText() == null || entity.getText() instanceof String))
		{
			return insertRecord(
					uid_paramAccountUid
					, chaterId
					, entity.getSenderId()
					, entity.getName()
					, entity.getDate()
					, entity.getSendStatus()
					, entity.getText()
					, String.valueOf(entity.getMsgType())
					, entity.getFingerPrintOfProtocal()
					, entity.getSenderUserType()
					, entity.getReadStatus()
					, entity.getShowLabelIndex());
		}
		else
		{
			AppLogger.error(ChatMessageDao.class.getSimpleName(), "未知的text类型："+entity.getText());
			return -1;
		}
	}
	
	/**
	 * 更新一条聊天记录的text.
	 * 
	 * @param uid_paramAccountUid
	 * @param fingerPrintOfProtocal
	 * @param newMsg
	 * @return
	 */
	public long updateText(String uid_paramAccountUid, String fingerPrintOfProtocal, String newMsg)
	{
		ContentValues cv = new ContentValues();
		cv.put("text", newMsg);
		
		return super.update("chat_msg", cv, buildWhereClause(uid_paramAccountUid, fingerPrintOfProtocal));
	}

	/**
	 * 插入一条聊天记录.
	 *
	 * @param uid_paramAccountUid
	 * @param chaterId
	 * @param senderId
	 * @param name
	 * @param date
	 * @param sendStatus
	 * @param msg
	 * @param msgType
	 * @param fingerPrintOfProtocal
	 * @param senderUserType
	 * @param readStatus
	 * @param showLabelIndex
	 * @return
	 */
	public long insertRecord(String uid_paramAccountUid, String chaterId, String senderId, String name
			, long date, int sendStatus, String msg
			, String msgType, String fingerPrintOfProtocal
			, String senderUserType, int readStatus, String showLabelIndex)
	{
		ContentValues cv = new ContentValues();
		cv.put("_acount_uid", uid_paramAccountUid);
		cv.put("_uid", chaterId);
		cv.put("senderId", senderId);
		cv.put("name", name);
		cv.put("date", date);
		cv.put("_send_status", sendStatus);
		cv.put("text", msg);
		// The message type is stored in the is_come_msg column as text, and fillEntity reads that
		// column back into msgType.
		cv.put("is_come_msg", msgType);
		cv.put("finger_print_of_protocal", fingerPrintOfProtocal);
		cv.put("senderUserType", senderUserType);
		cv.put("readStatus", readStatus);
		cv.put("showLabelIndex", showLabelIndex);
		
		// finger_print_of_protocal is UNIQUE, so writing a message whose fingerprint already
		// exists replaces the earlier row instead of adding a duplicate.
		return super.replace("chat_msg", null, cv);
	}
	
	/**
	 * 数据表的sql创建语句.
	 * 
	 * @param dialect 未使用
	 * @return
	 */
	public String getCreateTableSql(String dialect) {
		// The fingerprint is unique across the whole table, not per account, while every read and
		// update also filters by _acount_uid.
		return "CREATE TABLE IF NOT EXISTS chat_msg ( _id"
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "_acount_uid TEXT  ,"
				+ "_uid TEXT ,"
				+ "senderId TEXT ,"
				+ "name TEXT,"
				+ "date INTEGER,"
				+ "is_come_msg TEXT,"
				+ "finger_print_of_protocal TEXT NOT NULL UNIQUE,"
				+ "_send_status INTEGER,"
				+ "text TEXT,"
				+ "senderUserType TEXT,"
				+ "readStatus INTEGER,"
				+ "showLabelIndex TEXT,"
				+ "_update_time TIMESTAMP default (datetime('now', 'localtime'))"
				+ ")";
	}
	
	/**
	 * 删除所有与指定聊天对象的聊天信息.
	 *
	 * @param uid_paramAccountUid
	 * @param chaterId
	 * @return
	 */
	public long deleteByChater(String uid_paramAccountUid, String chaterId)
	{
		// Removes every message this account has exchanged with the given chat id.
		return super.delete("chat_msg", "_acount_uid='"+escapeSql(uid_paramAccountUid)+"' and _uid='"+escapeSql(chaterId)+"'");
	}
	
	/**
	 * 查询最近的聊天历史数据.
	 */
	public ArrayList<ChatMsgEntity> queryRecentMessages(String uid_paramAccountUid
			, String chaterId, long beforeDate, int limit)
	{
		ArrayList<ChatMsgEntity> result = new ArrayList<ChatMsgEntity>();
		
		// A positive beforeDate keeps only messages strictly older than it; zero or a negative
		// value starts from the newest. Example: beforeDate 1000 and limit 20 give _uid=... and
		// date<1000 order by date desc limit 0,20, so results come newest first.
		String whereStr = beforeDate>0?("_uid='"+escapeSql(chaterId)+"' and date<"+beforeDate+" order by date desc limit 0,"+limit)
				: ("_uid='"+escapeSql(chaterId)+"'  order by date desc limit 0,"+limit);

		Cursor c = queryCursor(uid_paramAccountUid, whereStr);
		if(c.getCount() < 1) { c.close(); return result; }
		
		for(c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
		{
			ChatMsgEntity entity = new ChatMsgEntity();
			fillEntity(entity, c);
			result.add(entity);
		}
		c.close();
		
		return result;
	}
	
	/**
	 * 查询聊天记录，并返回指定时间的消息在列表中的位置.
	 */
	public HashMap<Integer, ArrayList<ChatMsgEntity>> queryMessageGroups(String uid_paramAccountUid, String chaterId, long beforeDate){
		ArrayList<ChatMsgEntity> result = new ArrayList<ChatMsgEntity>();
		HashMap<Integer, ArrayList<ChatMsgEntity>> hashMap = new HashMap<Integer, ArrayList<ChatMsgEntity>>();
		int selectPosition = 0;
		int defaultMsgNum = 50;
		StringBuilder stringBuilder;
		// Counts this account's messages in this chat dated at or after beforeDate. The account
		// uid is bound as a parameter, and String.valueOf binds a null uid as the text null rather
		// than passing null to bindString.
		String countBuilder = "select COUNT(*) from chat_msg where _acount_uid=? and _uid='"+escapeSql(chaterId)+"' and date>="+beforeDate;
		SQLiteStatement countStatement = database.getDatabase(false).compileStatement(countBuilder);
		countStatement.bindString(1, String.valueOf(uid_paramAccountUid));
		long count;
		try
		{
			// The statement is closed in finally so it is released even if the query throws.
			count = countStatement.simpleQueryForLong();
		}
		finally
		{
			countStatement.close();
		}
		// When more than 50 messages are at or after beforeDate, all of them are loaded without a
		// limit, so the list reaches back to beforeDate. Otherwise the newest 50 are loaded.
		// Example: a count of 80 loads those 80 rows, and a count of 30 loads the newest 50, which
		// include all 30.
		if(count > defaultMsgNum)
		{
			stringBuilder = new StringBuilder().append("_uid='")
					.append(escapeSql(chaterId)).append("' and ").append("date").append(">=").append(beforeDate).
							append("  order by ").append("date").append(" desc");

		}
		else{
			stringBuilder = new StringBuilder().append("_uid='")
					.append(escapeSql(chaterId)).append("'  order by ").append("date")
					.append(" desc limit 0,").append(defaultMsgNum);

		}
		Cursor c = queryCursor(uid_paramAccountUid, stringBuilder.toString());
		if(c.getCount() < 1)
		{
			c.close();
			return hashMap;
		}
		for(c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
		{
			ChatMsgEntity entity = new ChatMsgEntity();
			fillEntity(entity, c);
			result.add(entity);
		}
		// result is newest first, so size - position - 1 converts the index into an oldest-first
		// position. Example: 50 rows with the match at index 3 give 46. The last match in the loop
		// wins, and 0 remains when no date equals beforeDate.
		int position = 0;
		for(ChatMsgEntity entity:result){
			if(entity.getDate() == beforeDate)
				selectPosition = result.size() - position - 1;
			position++;
		}

		c.close();
		// On this path the map always holds exactly one entry: the computed position mapped to the
		// loaded list.
		hashMap.put(selectPosition,result);
		return hashMap;
	}
	
	/**
	 * 将本地数据库中的数据转换成ChatMsgEntity.
	 *
	 * @param entity
	 * @param cursor
	 */
	public void fillEntity(ChatMsgEntity entity, Cursor cursor)
	{
		entity.setName(cursor.getString(0));
		entity.setChaterId(cursor.getString(1));
		entity.setSenderId(cursor.getString(2));
		entity.setDate(cursor.getLong(3));
		entity.setText(cursor.getString(4));
		// A stored send status of 0 is read back as 2, and any other value is kept as it is.
		entity.setSendStatus(cursor.getInt(5)!=0?cursor.getInt(5):2);
		entity.setFingerPrintOfProtocal(cursor.getString(6));
		// is_come_msg is text, so it is parsed back to an int through CommonUtils.getIntValue with
		// -1 passed as the default.
		entity.setMsgType(CommonUtils.getIntValue(cursor.getString(7), -1));
		entity.setSenderUserType(cursor.getString(8));
		entity.setReadStatus(cursor.getInt(9));
		entity.setShowLabelIndex(cursor.getString(10));
		// The secondary send status and the download status are not stored, so every loaded entity
		// starts both at 0.
		entity.setSendStatusSecondary(0);
		entity.getDownloadStatus().setStatus(0);
	}

	/**
	 * 原生方法查询聊天信息.
	 *
	 * @param sql
	 * @return
	 */
	public ArrayList<ChatMsgEntity> queryRaw(String sql)
	{
		ArrayList<ChatMsgEntity> result = new ArrayList<ChatMsgEntity>();
		
		// The sql runs exactly as given, with no account filter added. Its columns are read at
		// positions 2 to 12, which matches select * over chat_msg, where 0 is _id and 1 is
		// _acount_uid. Unlike fillEntity, a send status of 0 is kept as 0.
		Cursor cursor = database.getDatabase(false).rawQuery(sql, null);
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
		{
			ChatMsgEntity entity = new ChatMsgEntity();
			entity.setChaterId(cursor.getString(2));
			entity.setSenderId(cursor.getString(3));
			entity.setName(cursor.getString(4));
			entity.setDate(cursor.getLong(5));
			entity.setMsgType(CommonUtils.getIntValue(cursor.getString(6), -1));
			entity.setFingerPrintOfProtocal(cursor.getString(7));
			entity.setSendStatus(cursor.getInt(8));
			entity.setText(cursor.getString(9));
			entity.setSenderUserType(cursor.getString(10));
			entity.setReadStatus(cursor.getInt(11));
			entity.setShowLabelIndex(cursor.getString(12));
			entity.setSendStatusSecondary(0);
			entity.getDownloadStatus().setStatus(0);
			result.add(entity);
		}
		cursor.close();
		
		return result;
	}
	
	/**
	 * 删除指定uid_paramAccountUid下聊天中的某条指定消息.
	 *
	 * @param uid_paramAccountUid
	 * @param fingerPrintOfProtocal
	 * @return
	 */
	public long deleteByFingerPrint(String uid_paramAccountUid, String fingerPrintOfProtocal)
	{
		return super.delete("chat_msg", buildWhereClause(uid_paramAccountUid, fingerPrintOfProtocal));
	}

	/**
	 * 根据fp查找聊天中的某条消息
	 * @param uid_paramAccountUid
	 * @param fingerPrintOfProtocal
	 * @return
	 */
	public ChatMsgEntity findByFingerPrint(String uid_paramAccountUid, String fingerPrintOfProtocal)
	{
		// The limit returns at most one row, and null when this account has no message with the
		// fingerprint.
		Cursor c = queryCursor(uid_paramAccountUid, "finger_print_of_protocal='"+escapeSql(fingerPrintOfProtocal)+"' limit 0,1");
		c.moveToFirst();
		ChatMsgEntity entity = null;
		while(!c.isAfterLast()) {
			entity = new ChatMsgEntity();
			fillEntity(entity, c);
			c.moveToNext();
		}
		c.close();
		return entity;
	}

	/**
	 * 查询最近的某个聊天对象的最后一条聊天记录.
	 * @param chatterQQ   聊天ID
	 * @return
	 */
	public ChatMsgEntity findLatestMessage(String uid_paramAccountUid,String chatterQQ)
	{
		// Returns the newest message by date in this chat for this account, or null when there is
		// none.
		Cursor c = queryCursor(uid_paramAccountUid,  "_uid='"+escapeSql(chatterQQ)+"'  order by date desc limit 0,1");
		c.moveToFirst();
		ChatMsgEntity entity= null;
		while(! c.isAfterLast())
		{
			entity= new ChatMsgEntity();
			fillEntity(entity, c);
			c.moveToNext();
		}
		c.close();
		return entity;
	}
}
