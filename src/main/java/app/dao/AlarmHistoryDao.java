/*
 * Keeps one row per conversation in the alarms_history SQLite table and converts rows to and from
 * AlarmsProvider.AlarmMessageDto. Public methods build a ContentValues map or a where string and
 * pass it to the update, replace, delete and query helpers inherited from BaseDao. Reads go
 * through queryCursor, whose column order fixes the cursor indexes used when a dto is filled. open
 * runs CREATE TABLE IF NOT EXISTS after the base open. Because chaId is UNIQUE, the replace in
 * insertRecord overwrites any existing row for the same conversation.
 */
package app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.selsatec.epc.common.util.CommonUtils;
import com.garmevex.wowchat.logic.alarm.AlarmsProvider;

import app.util2.AppLogger;
import app.util2.CommonUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 本地 "消息列表" 表（其实也是数据库）.
 */
public class AlarmHistoryDao extends BaseDao
{
	private final static String LOG_TAG = "a";
	
	/**
	 * Created on the first getInstance call and then shared, so only the Context from that first
	 * call is kept and later Contexts are ignored.
	 */
	private static AlarmHistoryDao instance = null;
	
	private AlarmHistoryDao(Context context)
	{
		super(context);
	}
	
	public static AlarmHistoryDao getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new AlarmHistoryDao(context);
		}
		return instance;
	}
	
	/**
	 * Selects rows for queryMessages by the is_always_top column, which holds "1" for pinned rows
	 * and NULL for all others.
	 */
	public enum QueryFilter { OnlyAlwaysTopRecords, OnlyNotAlwaysTopRecords, IncludeAll}
	
	/**
	 * 转义单引号，使值可以安全地放进sql字符串常量中.
	 */
	private static String escapeSql(String value)
	{
		// Doubling each quote turns a value such as O'Neil into the literal 'O''Neil'. A null
		// input stays null, and string concatenation then writes it as the text null.
		return (value == null) ? null : value.replace("'", "''");
	}
	
	private String buildWhereClause(String messageType, String chatUid, String title, String msgContent)
	{
		// Example: ("4", "u1", ...) gives message_type='4' and chaId='u1'. With a null chatUid the
		// clause is only message_type='4', which matches that type in every conversation.
		return ("message_type='"+escapeSql(messageType)+"'")
				+((chatUid != null) ?(" and chaId='"+escapeSql(chatUid)+"'") : "");
	}
	
	private Cursor queryCursor(String where)
	{
		// The order of these columns fixes the indexes 0 to 9 read in queryMessages and
		// getMessage, so adding or reordering a column means changing both readers. A null where
		// is sent as an empty string.
		return query(new String[]
				{
						"chaId"
						, "message_type"
						, "title"
						, "msg_content"
						, "time"
						, "flag_num"
						, "extra_obj_json"
						, "is_always_top"
						, "at_me_count"
						, "draft"
				}
				, (where == null) ? "" : where);
	}
	
	/**
	 * Writes every list-item column of the rows that match the type and chat. _update_time, which
	 * queryMessages sorts by, changes only when updateTime is true, so a false flag updates the
	 * content without moving the row in that order.
	 */
	private long updateRecord(String title, String content,long time, String flagNum, String extraObjJsonStr, boolean isAlwaysTop
			, String messageType, String chatUid, String senderId, String isComMsg, int atMeCount, String draft, boolean updateTime)
	{
		ContentValues cv = new ContentValues();
		cv.put("title", title);
		cv.put("msg_content", content);
		cv.put("time", time);
		cv.put("flag_num", flagNum);
		cv.put("extra_obj_json", extraObjJsonStr);
		// A pinned row stores "1" and an unpinned row stores NULL. This matches the is null and is
		// not null tests in queryMessages and the "1".equals check used when reading.
		cv.put("is_always_top", isAlwaysTop?"1":null);
		if(updateTime)
			cv.put("_update_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		cv.put("at_me_count", atMeCount);
		cv.put("draft", draft);
		return super.update("alarms_history", cv, buildWhereClause(messageType, chatUid, senderId, isComMsg));
	}
	
	/**
	 * 插入新数据.
	 */
	private long insertRecord(String chatUid, String senderId, String isComMsg, String messageType, String title, String content,long time, String flagNum, String extraObjJsonStr
			, int atMeCount, String draft)
	{
		ContentValues cv = new ContentValues();
		cv.put("chaId", chatUid);
		cv.put("message_type", messageType);
		cv.put("title", title);
		cv.put("msg_content", content);
		cv.put("time", time);
		cv.put("flag_num", flagNum);
		cv.put("extra_obj_json", extraObjJsonStr);
		cv.put("at_me_count", atMeCount);
		cv.put("draft", draft);
		// Uses replace rather than insert. Because chaId is UNIQUE, a second insert for the same
		// conversation deletes the old row and writes this one. Columns not set here, such as
		// is_always_top, come out NULL, and _update_time takes its default of the current local
		// time.
		return super.replace("alarms_history", null, cv);
	}
	
	private long updateAlwaysTopState(boolean isAlwaysTop, String messageType, String chatUid, String senderId, String isComMsg)
	{
		ContentValues cv = new ContentValues();
		// Only the pin flag changes. _update_time is stamped as well, so pinning or unpinning
		// moves the row to the end of the ascending _update_time order used by queryMessages.
		cv.put("is_always_top", isAlwaysTop?"1":null);
		cv.put("_update_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		return super.update("alarms_history", cv, buildWhereClause(messageType, chatUid, senderId, isComMsg));
	}
	
	/**
	 * 更新"草稿"内容.
	 *
	 * @param messageType
	 * @param chatUid
	 * @param draft
	 * @return
	 */
	public long updateDraft(int messageType, String chatUid, String draft)
	{
		ContentValues cv = new ContentValues();
		// A non-empty draft updates time and _update_time so the conversation counts as recently
		// touched. A null or "" draft writes only the draft column and leaves both timestamps
		// unchanged.
		if(!TextUtils.isEmpty(draft))
		{
			cv.put("time", System.currentTimeMillis());
			cv.put("_update_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		}
		cv.put("draft", draft);
		return super.update("alarms_history", cv, buildWhereClause(String.valueOf(messageType), chatUid, null, null));
	}
	
	/**
	 * 更新列表项的信息和时间戳.
	 * @param messageType
	 * @param chatUid
	 * @param content
	 * @return
	 */
	public long updateMessageContent(int messageType, String chatUid, String content, int atMeCount)
	{
		ContentValues cv = new ContentValues();
		// A null or empty content leaves msg_content as it is, while at_me_count and _update_time
		// are written on every call.
		if(!TextUtils.isEmpty(content))
			cv.put("msg_content", content);
		cv.put("_update_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		cv.put("at_me_count", atMeCount);
		return super.update("alarms_history", cv, buildWhereClause(String.valueOf(messageType), chatUid, null, null));
	}
	
	/**
	 * 数据表的sql创建语句.
	 *
	 * @param dialect 未使用
	 * @return
	 */
	public String getCreateTableSql(String dialect)
	{
		// chaId is NOT NULL UNIQUE on its own, so each conversation has at most one row whatever
		// its message_type. _update_time defaults to the local time when the row is inserted.
		return "CREATE TABLE IF NOT EXISTS alarms_history ( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"chaId TEXT NOT NULL UNIQUE,"
				+"message_type TEXT,"
				+"title TEXT,"
				+"msg_content TEXT,"
				+"time INTEGER,"
				+"flag_num TEXT,"
				+"extra_obj_json TEXT,"
				+"is_always_top TEXT,"
				+"_update_time TIMESTAMP default (datetime('now', 'localtime')),"
				+"at_me_count INTEGER,"
				+"draft TEXT)";
	}
	
	/**
	 * 从本地db中取出列表数据.
	 *
	 * @return
	 */
	public ArrayList<AlarmsProvider.AlarmMessageDto> queryMessages(QueryFilter queryFilter)
	{
		ArrayList<AlarmsProvider.AlarmMessageDto> list = new ArrayList<AlarmsProvider.AlarmMessageDto>();
		
		String where;
		// Each filter puts its own ORDER BY inside the where text. IncludeAll uses 1=1 so the
		// ORDER BY still follows a condition.
		switch (queryFilter)
		{
			case OnlyAlwaysTopRecords:
				where = " is_always_top is not null order by _update_time asc";
				break;
			case OnlyNotAlwaysTopRecords:
				where = " is_always_top is null order by _update_time asc";
				break;
			case IncludeAll:
				where = " 1=1 order by _update_time asc";
				break;
			default:
				where = "";
				break;
		}
		Cursor c = queryCursor(where);
		
		// When no rows match, the cursor is closed early and an empty list is returned, never
		// null.
		if(c.getCount() < 1) { c.close(); return list; }
		
		for(c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
		{
			// A row that throws during conversion is logged and skipped, so one bad row does not
			// drop the rest of the list.
			try
			{
				AlarmsProvider.AlarmMessageDto dto = new AlarmsProvider.AlarmMessageDto();
				dto.setChaterId(c.getString(0));
				// message_type is a TEXT column, so it is parsed back to an int through
				// CommonUtils.getIntValue with 0 passed as the default.
				dto.setMessageType(CommonUtils.getIntValue(c.getString(1), 0));
				dto.setTitle(c.getString(2));
				dto.setMsgContent(c.getString(3));
				dto.setDate(c.getLong(4));
				dto.setFlagNum(c.getString(5));

				String json = c.getString(6);
				// The stored JSON goes to a setter chosen by the message type. A type that matches
				// none of the three branches is logged, and its extra object is left unset.
				if (json != null) {
					if(dto.getMessageType() == AlarmsProvider.TYPE_FRIEND)
						dto.setExtraObj_for_reviceMessage(json);
					else if(dto.getMessageType() == 8)
						dto.setExtraObj_for_tempChatMessage(json);
					else if(dto.getMessageType() == AlarmsProvider.TYPE_GROUP)
						dto.setExtraObj_for_groupChatMessage(json);
					else {
						AppLogger.error(LOG_TAG, "【重要】未知的AlarmMessageDto的messageType="+dto.getMessageType()+"(从本地DB中取出的)，请处理之！");
					}
				}

				// Only the exact text "1" counts as pinned, and NULL reads as false.
				dto.setAlwaysTop("1".equals(c.getString(7)));
				dto.setAtMeCount(c.getInt(8));
				dto.setDraft(c.getString(9));

				list.add(dto);
				AppLogger.info(LOG_TAG, dto.toString());
			}
			catch (Exception e)
			{
				AppLogger.debugWithError(LOG_TAG,  e.getMessage(), e);
			}
		}
		c.close();
		
		return list;
	}
	
	/**
	 * 返回表名.
	 */
	@Override
	public String getTableName()
	{
		return "alarms_history";
	}
	
	/**
	 * 删除系统消息表中的指定的一条记录.
	 *
	 * @param messageType
	 * @param chatUid
	 * @return
	 */
	public long deleteByTypeAndChater(String messageType,String chatUid)
	{
		// Unlike buildWhereClause, this clause always includes both type and chaId, so a null
		// chatUid is compared as the text null.
		String where = "message_type='"+escapeSql(messageType)+"' and chaId='"+escapeSql(chatUid)+"'";
		return super.delete("alarms_history", where);
	}
	
	/**
	 * 本地会话表不存在则会被自动创建.
	 */
	@Override
	public void open()
	{
		super.open();
		
		// Runs on every open. IF NOT EXISTS turns repeat calls into no-ops once the table exists.
		database.getDatabase(true).execSQL(getCreateTableSql(""));
	}
	
	public long addMessage(String chatUid, AlarmsProvider.AlarmMessageDto dto)
	{
		// Delegates to insertMessage, so a row with the same chaId is replaced.
		return insertMessage(chatUid, dto);
	}
	
	/**
	 * 更新一条记录的置顶状态.
	 *
	 * @param chatUid
	 * @param dto
	 * @return
	 */
	public long updateAlwaysTop(String chatUid, AlarmsProvider.AlarmMessageDto dto)
	{
		// A null dto returns -1 without touching the table. Otherwise the row is found by the
		// dto's message type and the chatUid argument.
		if(dto != null)
			return updateAlwaysTopState(dto.isAlwaysTop(), String.valueOf(dto.getMessageType()), chatUid ,null, null);
		else
			return -1;
	}
	
	/**
	 * 更新一条记录.
	 *
	 * @param chatUid
	 * @param dto
	 * @return
	 */
	public long updateMessage(String chatUid, AlarmsProvider.AlarmMessageDto dto, boolean isAlwaysUpdateUpdateTime)
	{
		// Handles a null dto the same way as updateAlwaysTop. The extra object is turned into JSON
		// by CommonUtils2.toJsonString before it is stored.
		if(dto != null)
			return updateRecord(dto.getTitle(), dto.getMsgContent(), dto.getDate()
					, dto.getFlagNum(), CommonUtils2.toJsonString(dto.getExtraObj())
					, dto.isAlwaysTop()
					, String.valueOf(dto.getMessageType()), chatUid, null, null
					, dto.getAtMeCount(), dto.getDraft(), isAlwaysUpdateUpdateTime);
		else
			return -1;
	}
	
	/**
	 * 取出已在本地DB中的特定一条消息记录.
	 *
	 * @param messageType
	 * @param chatUid
	 * @return
	 */
	public AlarmsProvider.AlarmMessageDto getMessage(int messageType, String chatUid)
	{
		// chaId is unique, so at most one row matches and the loop copies it into a single dto.
		// When nothing matches, the new dto is returned with none of its fields set from the
		// table.
		Cursor c = queryCursor(buildWhereClause(String.valueOf(messageType), chatUid, null, null));
		
		c.moveToFirst();
		
		AlarmsProvider.AlarmMessageDto dto = new AlarmsProvider.AlarmMessageDto();
		while(!c.isAfterLast())
		{
			dto.setChaterId(c.getString(0));
			dto.setMessageType(CommonUtils.getIntValue(c.getString(1), 0));
			dto.setTitle(c.getString(2));
			dto.setMsgContent(c.getString(3));
			dto.setDate(c.getLong(4));
			dto.setFlagNum(c.getString(5));
			String json = c.getString(6);
			if(json != null){
				if(dto.getMessageType() == AlarmsProvider.TYPE_FRIEND)
					dto.setExtraObj_for_reviceMessage(json);
				else if(dto.getMessageType() == 8)
					dto.setExtraObj_for_tempChatMessage(json);
				else if(dto.getMessageType() == AlarmsProvider.TYPE_GROUP)
					dto.setExtraObj_for_groupChatMessage(json);
				else {
					AppLogger.error(LOG_TAG, "【重要】未知的AlarmMessageDto的messageType="+dto.getMessageType()+"(从本地DB中取出的)，请处理之！");
				}
			}
			dto.setAlwaysTop("1".equals(c.getString(7)));
			dto.setAtMeCount(c.getInt(8));
			dto.setDraft(c.getString(9));
			
			c.moveToNext();
		}
		
		c.close();
		
		return dto;
	}
	
	/**
	 * 删除系统消息表中的"收到的消息"的记录.
	 *
	 * @param chatUid
	 * @return
	 */
	public long deleteReceivedMessages(String chatUid)
	{
		// The type is passed as a string literal because message_type is a TEXT column and is
		// compared as text.
		return deleteByTypeAndChater("4", chatUid);
	}
	
	/**
	 * 删除系统消息表中的"临时会话"记录.
	 *
	 * @param chatUid
	 * @return
	 */
	public long deleteTempChatMessages(String chatUid)
	{
		return deleteByTypeAndChater("8", chatUid);
	}
	
	/**
	 * 删除系统消息表中的"群组会话"记录.
	 *
	 * @param chatUid
	 * @return
	 */
	public long deleteGroupChatMessages(String chatUid)
	{
		return deleteByTypeAndChater("9", chatUid);
	}
	
	/**
	 * 插入一条记录.
	 *
	 * @param dto
	 * @return
	 */
	public long insertMessage(String chatUid, AlarmsProvider.AlarmMessageDto dto)
	{
		// A null dto returns -1. is_always_top is not written, so a row written here starts with
		// that column NULL.
		if(dto != null)
			return insertRecord(chatUid, null, null, String.valueOf(dto.getMessageType())
					, dto.getTitle(), dto.getMsgContent(), dto.getDate()
					, dto.getFlagNum(), CommonUtils2.toJsonString(dto.getExtraObj())
					, dto.getAtMeCount(), dto.getDraft());
		else
			return -1;
	}
}
