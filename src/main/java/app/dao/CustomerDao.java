/*
 * Keeps a local copy of roster entries in the CustomerTable SQLite table, one row per user uid.
 * open creates the table if it is absent. toContentValues maps a RosterElementEntity onto the
 * columns for writes, and queryByWhere with fillFromCursor map a row back by fixed column
 * position. Lookups go by user uid, which escapeSql escapes before it enters the where text.
 */
package app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;

import app.util2.AppLogger;

import java.util.HashMap;
import java.util.Map;

public class CustomerDao extends BaseDao {
	/**
	 * One shared instance, created on the first getInstance call.
	 */
	private static CustomerDao instance = null;
	
	public CustomerDao(Context context) {
		super(context);
	}

    /**
     * After the first call creates the instance, the context passed to later calls is ignored.
     */
    public static CustomerDao getInstance(Context context){
        if(instance == null){
            instance = new CustomerDao(context);
        }
        return instance;
    }

    @Override
    public void open() {
        super.open();
        // IF NOT EXISTS lets every open run this without dropping stored rows.
        database.getDatabase(true).execSQL(createTableSql(RosterElementEntity.class, ""));
    }
	
	@Override
	public String getTableName() {
		return "CustomerTable";
	}

	private String createTableSql(Class<?> entityType, String prefixe) {
		  String tn = "CustomerTable";
		  // USER_UID is UNIQUE NOT NULL and LIVE_STATUS is NOT NULL; every other column is
		  // optional, and all are text except LIVE_STATUS.
		  String sql = "CREATE TABLE IF NOT EXISTS " + tn + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT," + "SOURCE_TYPE TEXT," + "SOURCE_EXTEND TEXT," + "SOURCE_DESC TEXT," + "EX1 TEXT," + "EX10 TEXT," + "EX11 TEXT," + "EX12 TEXT," + "EX13 TEXT," + "EX14 TEXT," + "EX15 TEXT,"  + "USER_AVATAR_FILE_NAME TEXT,"  + "WHATS_UP TEXT," + "MAX_FRIEND TEXT," + "USER_DESC TEXT," + "USER_TYPE TEXT," + "USER_UID TEXT NOT NULL UNIQUE,"
		    + "WOWCHAT_NO TEXT,"  + "MOBILE TEXT,"  + "USER_MAIL TEXT,"  + "NICKNAME TEXT,"  + "USER_SEX TEXT,"  + "REGISTER_TIME TEXT,"  + "LATEST_LOGIN_TIME TEXT,"  + "LIVE_STATUS INTEGER NOT NULL ,"  + "TOKEN TEXT,"  + "QRCODE TEXT,"  + "ADDRESS TEXT,"  + "AREA_CODE TEXT,"  + "FRIEND TEXT,"  + "remarkName TEXT,"  + "whitelistLevel TEXT,"
		          + "permissionsForWhitelist TEXT,"  + "vipLevel TEXT,"+  "showLabelIndex TEXT,"+  "customerInformation TEXT,"+  "favouriteStatus TEXT,"+  "converStatus TEXT,"+  "addTime TEXT)";
		  return sql;
	}

	private ContentValues toContentValues(RosterElementEntity elments){
		// Keys must match the create statement's column names; _id is left out and assigned by
		// SQLite.
		ContentValues cv = new ContentValues();
		cv.put("SOURCE_TYPE", elments.getSourceType());
		cv.put("SOURCE_EXTEND", elments.getSourceExtend());
		cv.put("SOURCE_DESC", elments.getSourceDesc());
		cv.put("EX1", elments.getEx1());
		cv.put("EX10", elments.getEx10());
		cv.put("EX11", elments.getEx11());
		cv.put("EX12", elments.getEx12());
		cv.put("EX13", elments.getEx13());
		cv.put("EX14", elments.getEx14());
		cv.put("EX15", elments.getEx15());
		cv.put("USER_AVATAR_FILE_NAME", elments.getUserAvatarFileName());
		cv.put("WHATS_UP", elments.getWhatsUp());
		cv.put("MAX_FRIEND", elments.getMaxFriend());
		cv.put("USER_DESC", elments.getUserDesc());
		cv.put("USER_TYPE", elments.getUserType());
		cv.put("USER_UID", elments.getUser_uid());
		cv.put("WOWCHAT_NO", elments.getWowchat_no());
		cv.put("MOBILE", elments.getMobile());
		cv.put("USER_MAIL", elments.getUser_mail());
		cv.put("NICKNAME", elments.getNickname());
		cv.put("USER_SEX", elments.getUser_sex());
		cv.put("REGISTER_TIME", elments.getRegister_time());
		cv.put("LATEST_LOGIN_TIME", elments.getLatest_login_time());
		cv.put("LIVE_STATUS", elments.getLiveStatus());
		cv.put("TOKEN", elments.getToken());
		cv.put("QRCODE", elments.getQrcode());
		cv.put("ADDRESS", elments.getAddress());
		cv.put("AREA_CODE", elments.getAreaCode());
		cv.put("FRIEND", elments.getFriend());
		cv.put("remarkName", elments.getRemarkName());
		cv.put("whitelistLevel", elments.getWhitelistLevel());
		cv.put("permissionsForWhitelist", elments.getPermissionsForWhitelist());
		cv.put("vipLevel", elments.getVipLevel());
		cv.put("showLabelIndex", elments.getShowLabelIndex());
		cv.put("customerInformation", elments.getCustomerInformation());
		cv.put("favouriteStatus", elments.getFavouriteStatus());
		cv.put("converStatus", elments.getConverStatus());
		cv.put("addTime", elments.getAddTime());
		return cv;
	}

	/**
	 * synchronized keeps bulk loads on the shared instance from interleaving with each other. Only
	 * the map's entities are written; its keys are not used.
	 */
	public synchronized int insertAll(HashMap<String, RosterElementEntity> elmentss){
		int re = 0;
		try {
			for (Map.Entry<String, RosterElementEntity> entry : elmentss.entrySet()) {
				// Each replace result is added to the total, so the return value depends on what
				// replace reports per row.
				re += super.replace(getTableName(), null, toContentValues(entry.getValue()));
			}
		} catch (Exception e) {
			// An exception ends the loop early, leaving rows already written in place, and the
			// total so far is logged and returned.
			AppLogger.debug("数据库", "" + e);
		}
		AppLogger.debug("数据库", "插入所有数据" + re);
		return re;
	}

	public long insert(RosterElementEntity elments) {
		// Written through BaseDao's replace, as insertAll does; because USER_UID is unique, a
		// second entry for the same uid runs into that constraint.
		return super.replace(getTableName(), null, toContentValues(elments));
	}

	public RosterElementEntity findByUid(String usid) {
		// The uid is escaped so that a single quote in it stays inside the literal.
		String where = "USER_UID='" + escapeSql(usid) + "'";
		RosterElementEntity entity = null;
		Cursor cursor = queryByWhere(where);
		// When no row matches, the cursor is closed and null is returned straight away.
		if (cursor.getCount() < 1) {
			cursor.close();
			return null;
		}
		cursor.moveToFirst();
		// USER_UID is unique, so at most one row is read; if more came back, only the last would
		// be kept.
		while (!cursor.isAfterLast()) {
			entity = new RosterElementEntity();
			fillFromCursor(entity, cursor);
			cursor.moveToNext();
		}
		cursor.close();
		return entity;
	}

	private Cursor queryByWhere(String where) {
		// Each name's position in this array is the index fillFromCursor reads it from, 0 through
		// 37, so the two must change together.
		String[] columns = new String[] {
				"SOURCE_TYPE",
				"SOURCE_EXTEND",
				"SOURCE_DESC",
				"EX1",
				"EX10",
				"EX11",
				"EX12",
				"EX13",
				"EX14",
				"EX15",
				"USER_AVATAR_FILE_NAME",
				"WHATS_UP",
				"MAX_FRIEND",
				"USER_DESC",
				"USER_TYPE",
				"USER_UID",
				"WOWCHAT_NO",
				"MOBILE",
				"USER_MAIL",
				"NICKNAME",
				"USER_SEX",
				"REGISTER_TIME",
				"LATEST_LOGIN_TIME",
				"LIVE_STATUS",
				"TOKEN",
				"QRCODE",
				"ADDRESS",
				"AREA_CODE",
				"FRIEND",
				"remarkName",
				"whitelistLevel",
				"permissionsForWhitelist",
				"vipLevel",
				"showLabelIndex",
				"customerInformation",
				"favouriteStatus",
				"converStatus",
				"addTime"
		};;
		return query(columns, where);
	}

	public void fillFromCursor(RosterElementEntity msg, Cursor cursor) {
		msg.setSourceType(cursor.getString(0));
		msg.setSourceExtend(cursor.getString(1));
		msg.setSourceDesc(cursor.getString(2));
		msg.setEx1(cursor.getString(3));
		msg.setEx10(cursor.getString(4));
		msg.setEx11(cursor.getString(5));
		msg.setEx12(cursor.getString(6));
		msg.setEx13(cursor.getString(7));
		msg.setEx14(cursor.getString(8));
		msg.setEx15(cursor.getString(9));
		msg.setUserAvatarFileName(cursor.getString(10));
		msg.setWhatsUp(cursor.getString(11));
		msg.setMaxFriend(cursor.getString(12));
		msg.setUserDesc(cursor.getString(13));
		msg.setUserType(cursor.getString(14));
		msg.setUser_uid(cursor.getString(15));
		msg.setWowchat_no(cursor.getString(16));
		msg.setMobile(cursor.getString(17));
		msg.setUser_mail(cursor.getString(18));
		msg.setNickname(cursor.getString(19));
		msg.setUser_sex(cursor.getString(20));
		msg.setRegister_time(cursor.getString(21));
		msg.setLatest_login_time(cursor.getString(22));
		// LIVE_STATUS is the only column read as an integer.
		msg.setLiveStatus(cursor.getInt(23));
		msg.setToken(cursor.getString(24));
		msg.setQrcode(cursor.getString(25));
		msg.setAddress(cursor.getString(26));
		msg.setAreaCode(cursor.getString(27));
		msg.setFriend(cursor.getString(28));
		msg.setRemarkName(cursor.getString(29));
		msg.setWhitelistLevel(cursor.getString(30));
		msg.setPermissionsForWhitelist(cursor.getString(31));
		msg.setVipLevel(cursor.getString(32));
		msg.setShowLabelIndex(cursor.getString(33));
		msg.setCustomerInformation(cursor.getString(34));
		msg.setFavouriteStatus(cursor.getString(35));
		msg.setConverStatus(cursor.getString(36));
		msg.setAddTime(cursor.getString(37));
	}

	// 删除表中所有记录
	public long deleteAll() {
		return super.delete(getTableName(), null);
	}

	// 转义单引号，防止SQL注入
	private static String escapeSql(String value) {
		// Doubling each single quote keeps the value inside the literal; String.valueOf turns null
		// into the text null.
		return String.valueOf(value).replace("'", "''");
	}

}
