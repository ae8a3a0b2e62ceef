/*
 * Records, per user id, when that user's avatar was last updated, in the AvatarUpdateTable SQLite
 * table. saveAvatar and loadAvatar each run a full open, write or read, and close cycle on the
 * shared instance. insertAvatar and getAvatar do no opening or closing of their own.
 */
package app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.garmevex.wowchat.chatserver_dto_bean.UserAvatarEntity;

import app.util2.CommonUtils2;

public class AvatarUpdateDao extends BaseDao
{
	/**
	 * Created on the first getInstance call; later calls return it and ignore their Context.
	 */
	private static AvatarUpdateDao instance = null;
	
	public AvatarUpdateDao(Context paramContext)
	{
		super(paramContext);
	}
	
	public static AvatarUpdateDao getInstance(Context context){
		if(instance == null){
			instance = new AvatarUpdateDao(context);
		}
		return instance;
	}
	
	private ContentValues toContentValues(UserAvatarEntity entity){
		ContentValues cv = new ContentValues();
		cv.put("PIC_UID",entity.getUid());
		cv.put("AVATAR_UPDATE_TIME", entity.getUpdateTime());
		
		return cv;
	}
	
	private Cursor queryCursor(String where){
		return query(new String[]{
				"PIC_UID"
				, "AVATAR_UPDATE_TIME"
		}, where);
	}
	
	private String getCreateTableSql(){
		// PIC_UID has no UNIQUE constraint, so the replace in insertAvatar only conflicts on _id,
		// which is generated, and each save appends a new row.
		return "CREATE TABLE IF NOT EXISTS AvatarUpdateTable ( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"PIC_UID TEXT,"
				+"AVATAR_UPDATE_TIME INTEGER"
				+")";
	}
	
	@Override
	public String getTableName()
	{
		return "AvatarUpdateTable";
	}
	
	@Override
	public void open()
	{
		super.open();
		database.getDatabase(true).execSQL(getCreateTableSql());
	}
	
	public long insertAvatar(UserAvatarEntity entity){
		return super.replace("AvatarUpdateTable", null, toContentValues(entity));
	}
	
	public UserAvatarEntity getAvatar(String uid) {
		UserAvatarEntity entity = null;
		// 转义单引号，使值可以安全地放进sql字符串常量中
		Cursor c = queryCursor("PIC_UID='"+(uid == null ? null : uid.replace("'", "''"))+"'");
		
		// Returns null when no row has this uid. When several rows share it, the loop keeps the
		// last one the cursor yields.
		if(c.getCount()<1) {
			c.close();
			return entity;
		}
		
		c.moveToFirst();
		while (!c.isAfterLast()) {
			entity = new UserAvatarEntity();
			fillEntity(entity, c);
			c.moveToNext();
		}
		c.close();
		
		return entity;
	}
	
	public void fillEntity(UserAvatarEntity entity, Cursor c) {
		entity.setUid(c.getString(0));
		entity.setUpdateTime(c.getLong(1));
	}
	
	/**
	 * Errors are logged, not thrown. close runs in finally and its own failures are swallowed, so
	 * the caller gets no sign that a save failed.
	 */
	public void saveAvatar(final String uid, final long updateTime) {
		AvatarUpdateDao service = null;
		try {
			service = getInstance(context);
			service.open();
			service.insertAvatar(new UserAvatarEntity
					(uid, updateTime));

		} catch (Exception e) {
			CommonUtils2.logError(e);
		} finally {
			try {
				if (service != null)
					service.close();
			} catch (Exception e) {
				;
			}
		}
	}
	
	/**
	 * Returns null both when no row exists and when opening or reading fails.
	 */
	public UserAvatarEntity loadAvatar(final String uid) {
		AvatarUpdateDao adDao = null;
		UserAvatarEntity message = null;
		try {
			adDao = getInstance(context);
			adDao.open();
			message = adDao.getAvatar(uid);
		} catch (Exception e) {
			CommonUtils2.logError(e);
		} finally {
			try {
				if (adDao != null)
					adDao.close();
			} catch (Exception e) {}
		}
		return message;
	}
}
