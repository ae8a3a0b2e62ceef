/*
 * Stores roster entries in one SQLite table, one row per user, keyed by the unique USER_UID
 * column. open() creates the table if needed. Writes go through replace, so a row whose USER_UID
 * already exists is overwritten rather than duplicated. Reads select a fixed 38-column projection
 * that readEntity and findByUid map back by position. The CREATE statement, toContentValues, the
 * projection list and both readers must stay in step, so adding a column means editing all of
 * them.
 */
package app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;

import app.util2.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class RosterElementDao
        extends BaseDao {

    /**
     * Created on the first getInstance call. Later calls ignore their context argument and return
     * this same object.
     */
    private static RosterElementDao instance;

    public RosterElementDao(Context context) {
        super(context);
    }

    public static RosterElementDao getInstance(Context context) {
        if (instance == null)
            instance = new RosterElementDao(context);

        return instance;
    }

    @Override
    public String getTableName() {
        return "RosterElementEntity";
    }

    /**
     * create sql string
     */
    private String createTableSql(Class cls, String tableName) {
        // Both parameters are ignored because the statement is fixed. USER_UID is NOT NULL UNIQUE,
        // which lets replace() in the insert methods swap out an existing user's row instead of
        // adding a second one. SQLite does this by deleting the old row and inserting a new one,
        // so the _id changes. LIVE_STATUS is NOT NULL, so a write without it is rejected.
        return "CREATE TABLE IF NOT EXISTS RosterElementEntity ( _id INTEGER PRIMARY KEY AUTOINCREMENT,SOURCE_TYPE TEXT,SOURCE_EXTEND TEXT,SOURCE_DESC TEXT,EX1 TEXT,EX10 TEXT,EX11 TEXT,EX12 TEXT,EX13 TEXT,EX14 TEXT,EX15 TEXT,USER_AVATAR_FILE_NAME TEXT,WHATS_UP TEXT,MAX_FRIEND TEXT,USER_DESC TEXT,USER_TYPE TEXT,USER_UID TEXT NOT NULL UNIQUE,WOWCHAT_NO TEXT,MOBILE TEXT,USER_MAIL TEXT,NICKNAME TEXT,USER_SEX TEXT,REGISTER_TIME TEXT,LATEST_LOGIN_TIME TEXT,LIVE_STATUS INTEGER NOT NULL ,TOKEN TEXT,QRCODE TEXT,ADDRESS TEXT,AREA_CODE TEXT,FRIEND TEXT,remarkName TEXT,whitelistLevel TEXT,permissionsForWhitelist TEXT,vipLevel TEXT,showLabelIndex TEXT,customerInformation TEXT,favouriteStatus TEXT,converStatus TEXT,addTime TEXT)";
    }

    @Override
    public void open() {
        super.open();
        // CREATE TABLE IF NOT EXISTS runs on every open. Repeated opens leave an existing table
        // untouched, and the table exists before any read or write.
        database.getDatabase(true).execSQL(createTableSql(RosterElementEntity.class, ""));
    }


    /**
     * Keys must match the column names in the CREATE statement exactly. _id is left out so SQLite
     * assigns it.
     */
    private ContentValues toContentValues(RosterElementEntity e){
        ContentValues cv = new ContentValues();
        cv.put("SOURCE_TYPE", e.getSourceType());
        cv.put("SOURCE_EXTEND", e.getSourceExtend());
        cv.put("SOURCE_DESC", e.getSourceDesc());
        cv.put("EX1", e.getEx1());
        cv.put("EX10", e.getEx10());
        cv.put("EX11", e.getEx11());
        cv.put("EX12", e.getEx12());
        cv.put("EX13", e.getEx13());
        cv.put("EX14", e.getEx14());
        cv.put("EX15", e.getEx15());
        cv.put("USER_AVATAR_FILE_NAME", e.getUserAvatarFileName());
        cv.put("WHATS_UP", e.getWhatsUp());
        cv.put("MAX_FRIEND", e.getMaxFriend());
        cv.put("USER_DESC", e.getUserDesc());
        cv.put("USER_TYPE", e.getUserType());
        cv.put("USER_UID", e.getUser_uid());
        cv.put("WOWCHAT_NO", e.getWowchat_no());
        cv.put("MOBILE", e.getMobile());
        cv.put("USER_MAIL", e.getUser_mail());
        cv.put("NICKNAME", e.getNickname());
        cv.put("USER_SEX", e.getUser_sex());
        cv.put("REGISTER_TIME", e.getRegister_time());
        cv.put("LATEST_LOGIN_TIME", e.getLatest_login_time());
        cv.put("LIVE_STATUS", e.getLiveStatus());
        cv.put("TOKEN", e.getToken());
        cv.put("QRCODE", e.getQrcode());
        cv.put("ADDRESS", e.getAddress());
        cv.put("AREA_CODE", e.getAreaCode());
        cv.put("FRIEND", e.getFriend());
        cv.put("remarkName", e.getRemarkName());
        cv.put("whitelistLevel", e.getWhitelistLevel());
        cv.put("permissionsForWhitelist", e.getPermissionsForWhitelist());
        cv.put("vipLevel", e.getVipLevel());
        cv.put("showLabelIndex", e.getShowLabelIndex());
        cv.put("customerInformation", e.getCustomerInformation());
        cv.put("favouriteStatus", e.getFavouriteStatus());
        cv.put("converStatus", e.getConverStatus());
        cv.put("addTime", e.getAddTime());
        return cv;
    }

    /*get curser 指针*/
    private Cursor queryWithSelection(String selection){
        // This order fixes the cursor indices the readers use. For example, index 15 is USER_UID,
        // 23 is LIVE_STATUS (read as an int) and 37 is addTime.
        return  super.query(
                new String[] { "SOURCE_TYPE", "SOURCE_EXTEND", "SOURCE_DESC", "EX1", "EX10", "EX11", "EX12", "EX13", "EX14", "EX15", "USER_AVATAR_FILE_NAME", "WHATS_UP", "MAX_FRIEND", "USER_DESC", "USER_TYPE", "USER_UID", "WOWCHAT_NO", "MOBILE", "USER_MAIL", "NICKNAME", "USER_SEX", "REGISTER_TIME", "LATEST_LOGIN_TIME", "LIVE_STATUS", "TOKEN", "QRCODE", "ADDRESS", "AREA_CODE", "FRIEND", "remarkName", "whitelistLevel", "permissionsForWhitelist", "vipLevel", "showLabelIndex", "customerInformation", "favouriteStatus", "converStatus", "addTime"},
                selection );
    }


    /**
     * 插入
     *
     */
    public synchronized   int insertAll(HashMap<String, RosterElementEntity> items) {
        // Adds up the values replace() returns, which for SQLiteDatabase.replace are the new row
        // IDs, or -1 for a failed row. For example, two rows given IDs 7 and 8 yield 15.
        int n = 0 ;
        try {
            for (Map.Entry<String, RosterElementEntity> entry : items.entrySet()) {
                RosterElementEntity e = entry.getValue();
                // Entries are written in the map's iteration order, each in its own statement with
                // no surrounding transaction.
                n += super.replace(getTableName(), null, toContentValues(e));
            }
        } catch(Exception ne) {
            // An exception stops the loop. Entries written before it stay in the table, and the
            // sum so far is still logged and returned.
            AppLogger.debug("数据库",""+ne);
        }
        AppLogger.debug("数据库","插入所有数据"+n);
        return n;
    }
    /**
     * 插入
     *
     */
    public   long insert(RosterElementEntity e) {
        // Uses the same replace path as insertAll for a single entity. Returns the row ID, or -1
        // if the write failed.
        return super.replace(getTableName(), null, toContentValues(e));
    }

    /*查询*/
    public LinkedHashMap<String, RosterElementEntity> findByFriend(String friendFlag){


        // Results are keyed by USER_UID, and the LinkedHashMap keeps them in cursor order. The
        // flag is quoted with sqlEscapeString, and String.valueOf turns a null flag into the text
        // "null", which matches only rows holding that literal.
        LinkedHashMap<String, RosterElementEntity> hashRes = new LinkedHashMap<String, RosterElementEntity>();
        // 查询
        Cursor cursor = queryWithSelection("FRIEND="+DatabaseUtils.sqlEscapeString(String.valueOf(friendFlag)));
        // An empty result closes the cursor and returns the empty map, never null.
        if (cursor.getCount() < 1) {
            cursor.close();
            return hashRes;
        }

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            RosterElementEntity e = new RosterElementEntity();
            readEntity(e, cursor);
            hashRes.put(e.getUser_uid(), e);

            cursor.moveToNext();
        }
        cursor.close();

        return hashRes;

    }


    /**
     * Copies the row at the cursor's current position by column index. The cursor must use the
     * projection order from queryWithSelection. This method neither moves nor closes it.
     */
    public void readEntity(RosterElementEntity e,Cursor cursor){

        e.setSourceType(cursor.getString(0));
        e.setSourceExtend(cursor.getString(1));
        e.setSourceDesc(cursor.getString(2));
        e.setEx1(cursor.getString(3));
        e.setEx10(cursor.getString(4));
        e.setEx11(cursor.getString(5));
        e.setEx12(cursor.getString(6));
        e.setEx13(cursor.getString(7));
        e.setEx14(cursor.getString(8));
        e.setEx15(cursor.getString(9));
        e.setUserAvatarFileName(cursor.getString(10));
        e.setWhatsUp(cursor.getString(11));
        e.setMaxFriend(cursor.getString(12));
        e.setUserDesc(cursor.getString(13));
        e.setUserType(cursor.getString(14));
        e.setUser_uid(cursor.getString(15));
        e.setWowchat_no(cursor.getString(16));
        e.setMobile(cursor.getString(17));
        e.setUser_mail(cursor.getString(18));
        e.setNickname(cursor.getString(19));
        e.setUser_sex(cursor.getString(20));
        e.setRegister_time(cursor.getString(21));
        e.setLatest_login_time(cursor.getString(22));
        e.setLiveStatus(cursor.getInt(23));
        e.setToken(cursor.getString(24));
        e.setQrcode(cursor.getString(25));
        e.setAddress(cursor.getString(26));
        e.setAreaCode(cursor.getString(27));
        e.setFriend(cursor.getString(28));
        e.setRemarkName(cursor.getString(29));
        e.setWhitelistLevel(cursor.getString(30));
        e.setPermissionsForWhitelist(cursor.getString(31));
        e.setVipLevel(cursor.getString(32));
        e.setShowLabelIndex(cursor.getString(33));
        e.setCustomerInformation(cursor.getString(34));
        e.setFavouriteStatus(cursor.getString(35));
        e.setConverStatus(cursor.getString(36));
        e.setAddTime(cursor.getString(37));

    }


    /*查询*/
    public ArrayList<RosterElementEntity> findList(String selection){


        // Uses the same loop as findByFriend, but the caller's selection is passed through as raw
        // SQL. Any values in it must already be escaped, and null selects every row.
        ArrayList<RosterElementEntity> hashRes = new ArrayList<RosterElementEntity>();
        // 查询
        Cursor cursor = queryWithSelection(selection);
        if (cursor.getCount() < 1) {
            cursor.close();
            return hashRes;
        }

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            RosterElementEntity e = new RosterElementEntity();
            readEntity(e, cursor);
            hashRes.add(e);

            cursor.moveToNext();
        }
        cursor.close();

        return hashRes;

    }


    // 查询
    public RosterElementEntity findByUid(String uid) {

        // Because USER_UID is UNIQUE, at most one row matches. Returns null when none does.
        Cursor cursor = queryWithSelection("USER_UID="+DatabaseUtils.sqlEscapeString(String.valueOf(uid)));

        if (cursor.getCount() < 1) {
            cursor.close();
            return null;
        }

        RosterElementEntity e = null;

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            // This field copy repeats readEntity line for line, so a column change must be made in
            // both places.
            e = new RosterElementEntity();

            e.setSourceType(cursor.getString(0));
            e.setSourceExtend(cursor.getString(1));
            e.setSourceDesc(cursor.getString(2));
            e.setEx1(cursor.getString(3));
            e.setEx10(cursor.getString(4));
            e.setEx11(cursor.getString(5));
            e.setEx12(cursor.getString(6));
            e.setEx13(cursor.getString(7));
            e.setEx14(cursor.getString(8));
            e.setEx15(cursor.getString(9));
            e.setUserAvatarFileName(cursor.getString(10));
            e.setWhatsUp(cursor.getString(11));
            e.setMaxFriend(cursor.getString(12));
            e.setUserDesc(cursor.getString(13));
            e.setUserType(cursor.getString(14));
            e.setUser_uid(cursor.getString(15));
            e.setWowchat_no(cursor.getString(16));
            e.setMobile(cursor.getString(17));
            e.setUser_mail(cursor.getString(18));
            e.setNickname(cursor.getString(19));
            e.setUser_sex(cursor.getString(20));
            e.setRegister_time(cursor.getString(21));
            e.setLatest_login_time(cursor.getString(22));
            e.setLiveStatus(cursor.getInt(23));
            e.setToken(cursor.getString(24));
            e.setQrcode(cursor.getString(25));
            e.setAddress(cursor.getString(26));
            e.setAreaCode(cursor.getString(27));
            e.setFriend(cursor.getString(28));
            e.setRemarkName(cursor.getString(29));
            e.setWhitelistLevel(cursor.getString(30));
            e.setPermissionsForWhitelist(cursor.getString(31));
            e.setVipLevel(cursor.getString(32));
            e.setShowLabelIndex(cursor.getString(33));
            e.setCustomerInformation(cursor.getString(34));
            e.setFavouriteStatus(cursor.getString(35));
            e.setConverStatus(cursor.getString(36));
            e.setAddTime(cursor.getString(37));

            cursor.moveToNext();
        }
        cursor.close();

        return e;
    }


    // 删除全部记录，返回删除的行数
    public long deleteAll() {
        // A null where clause makes SQLiteDatabase.delete remove every row and return how many it
        // removed.
        return delete(getTableName(),  null);
    }


}
