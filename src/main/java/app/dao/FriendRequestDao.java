/*
 * Stores friend requests as roster entries in the FriendRequest SQLite table, one row per user
 * uid. open creates the table when it is absent, and insert maps an entity onto the table's
 * columns with toContentValues before writing it.
 */
package app.dao;

import android.content.ContentValues;
import android.content.Context;

import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;

public class FriendRequestDao extends BaseDao {
	/**
	 * One shared instance, created on the first getInstance call; the context passed to later
	 * calls is ignored.
	 */
	private static FriendRequestDao instance = null;

	public FriendRequestDao(Context context) {
		super(context);
	}

    public static FriendRequestDao getInstance(Context context){
        if(instance == null){
            instance = new FriendRequestDao(context);
        }
        return instance;
    }

    @Override
    public void open() {
        super.open();
        // IF NOT EXISTS lets repeat opens run without dropping stored rows.
        database.getDatabase(true).execSQL(createTableSql(RosterElementEntity.class,""));
    }

	@Override
	public String getTableName() {
		return "FriendRequest";
	}

	private String createTableSql(Class<?> entityType, String prefixe) {
		String tn = "FriendRequest";
		// Column names here are camel case, unlike CustomerTable, and this table adds an isRead
		// integer column. user_uid is UNIQUE NOT NULL and liveStatus is NOT NULL.
		String sql = "CREATE TABLE IF NOT EXISTS " + tn + " ( _ID INTEGER PRIMARY KEY AUTOINCREMENT," + "sourceType TEXT," + "sourceExtend TEXT," + "sourceDesc TEXT," + "ex1 TEXT," + "ex10 TEXT," + "ex11 TEXT," + "ex12 TEXT," + "ex13 TEXT," + "ex14 TEXT," + "ex15 TEXT,"  + "userAvatarFileName TEXT,"  + "whatsUp TEXT,"  + "maxFriend TEXT,"  + "userDesc TEXT,"  + "userType TEXT,"  + "user_uid TEXT NOT NULL UNIQUE,"  + "wowchat_no TEXT,"  + "mobile TEXT,"  + "user_mail TEXT,"  + "nickname TEXT,"  + "user_sex TEXT,"  + "register_time TEXT,"  + "latest_login_time TEXT,"  + "liveStatus INTEGER NOT NULL ,"  + "token TEXT,"  + "qrcode TEXT,"  + "address TEXT,"  + "areaCode TEXT,"  + "friend TEXT,"  + "remarkName TEXT,"  + "isRead INTEGER" + ")";
		return sql;
	}

	private ContentValues toContentValues(RosterElementEntity elments){
		// Keys must match the create statement's column names exactly, including their camel case.
		ContentValues cv = new ContentValues();
		cv.put("sourceType", elments.getSourceType());
		cv.put("sourceExtend", elments.getSourceExtend());
		cv.put("sourceDesc", elments.getSourceDesc());
		cv.put("ex1", elments.getEx1());
		cv.put("ex10", elments.getEx10());
		cv.put("ex11", elments.getEx11());
		cv.put("ex12", elments.getEx12());
		cv.put("ex13", elments.getEx13());
		cv.put("ex14", elments.getEx14());
		cv.put("ex15", elments.getEx15());
		cv.put("userAvatarFileName", elments.getUserAvatarFileName());
		cv.put("whatsUp", elments.getWhatsUp());
		cv.put("maxFriend", elments.getMaxFriend());
		cv.put("userDesc", elments.getUserDesc());
		cv.put("userType", elments.getUserType());
		cv.put("user_uid", elments.getUser_uid());
		cv.put("wowchat_no", elments.getWowchat_no());
		cv.put("mobile", elments.getMobile());
		cv.put("user_mail", elments.getUser_mail());
		cv.put("nickname", elments.getNickname());
		cv.put("user_sex", elments.getUser_sex());
		cv.put("register_time", elments.getRegister_time());
		cv.put("latest_login_time", elments.getLatest_login_time());
		cv.put("liveStatus", elments.getLiveStatus());
		cv.put("token", elments.getToken());
		cv.put("qrcode", elments.getQrcode());
		cv.put("address", elments.getAddress());
		cv.put("areaCode", elments.getAreaCode());
		cv.put("friend", elments.getFriend());
		cv.put("remarkName", elments.getRemarkName());
		cv.put("isRead", elments.getIsRead());
		return cv;
	}

	public long insert(RosterElementEntity elments) {
		// Written through BaseDao's replace; because user_uid is unique, a second request from the
		// same uid runs into that constraint.
		return super.replace(getTableName(), null, toContentValues(elments));
	}

}
