/*
 * Stores group members in the GroupMemberEntity table, one row per pair of group id and user uid.
 * open creates the table, and toContentValues turns each entity into a row for insertAll.
 * querySelection and fillFromCursor turn rows back into entities by column index. Boolean flags
 * round-trip as integers: only a stored 1 reads back as true.
 */
package app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.garmevex.wowchat.http.logic.dto.GroupMemberEntity;

import app.util2.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberDao extends BaseDao {
    @Override
    public String getTableName() {
        return "GroupMemberEntity";
    }

    private static GroupMemberDao instance;

    public GroupMemberDao(Context ctx) {
        super(ctx);
    }

    /**
     * set contentValues
     */
    private ContentValues toContentValues(final GroupMemberEntity entity) {
        // memberBannedFlag and memberInBlacklistFlag are stored as INTEGER 1 or 0.
        ContentValues values = new ContentValues();
        values.put("G_ID", entity.getG_id());
        values.put("NICKNAME_INGROUP", entity.getNickname_ingroup());
        values.put("NICKNAME", entity.getNickname());
        values.put("USER_AVATAR_FILE_NAME", entity.getUserAvatarFileName());

        values.put("user_uid", entity.getUser_uid()); // 成员user_id
        values.put("memberType", entity.getMemberType()); // 成员type
        values.put("memberBannedFlag", entity.isMemberBannedFlag() ? 1 : 0);
        values.put("sourceUserUid", entity.getSourceUserUid()); // 成员介绍人

        values.put("friendType", entity.getFriendType()); // 成员好友关系
        values.put("mobile", entity.getMobile()); // 成员手机号
        values.put("userType", entity.getUserType());
        values.put("vipLevel", entity.getVipLevel());

        values.put("showLabelIndex", entity.getShowLabelIndex());
        values.put("memberInBlacklistFlag", entity.isMemberInBlacklistFlag() ? 1 : 0);
        return values;
    }


    /**
     * Instantiation method
     */
    public static GroupMemberDao getInstance(Context ctx) {
        // Created on the first call and reused afterwards, so only the first caller's context is
        // kept.
        if (instance == null) {
            instance = new GroupMemberDao(ctx);
        }
        return instance;
    }

    /**
     * create sql
     */
    private String createTableSql(Class<?> classRef, String whereClause) {
        // The composite key (G_ID, user_uid) lets a user appear once in each group. _id is a plain
        // INTEGER that toContentValues never fills. This schema already has every column
        // DatabaseManager's upgrades add, so a table recreated after the version 2 drop needs none
        // of them.
        return "CREATE TABLE IF NOT EXISTS GroupMemberEntity ( _id INTEGER," +
                "G_ID TEXT NOT NULL," +
                "NICKNAME_INGROUP TEXT," +
                "NICKNAME TEXT," +
                "USER_AVATAR_FILE_NAME TEXT," +
                "user_uid TEXT," +
                "memberType TEXT," +
                "memberBannedFlag INTEGER," +
                "sourceUserUid TEXT," +
                "friendType TEXT," +
                "mobile TEXT," +

                "userType TEXT," +
                "vipLevel TEXT," +
                "showLabelIndex TEXT," +
                "memberInBlacklistFlag INTEGER," +
                "PRIMARY KEY (G_ID,user_uid))";
    }

    private Cursor querySelection(String selection) {
        // Column order sets the indices fillFromCursor reads, from G_ID at 0 to
        // memberInBlacklistFlag at 13.
        return query(new String[]{"G_ID", "NICKNAME_INGROUP", "NICKNAME", "USER_AVATAR_FILE_NAME"
                        , "user_uid", "memberType", "memberBannedFlag", "sourceUserUid", "friendType"
                        , "mobile", "userType", "vipLevel", "showLabelIndex", "memberInBlacklistFlag"},
                selection);

    }

    /**
     * Escapes single quotes for use inside a quoted SQL literal
     */
    private static String escapeSql(String value) {
        // Doubles each quote, so a'b becomes a''b; a null argument becomes the text null.
        return String.valueOf(value).replace("'", "''");
    }


    @Override
    public void open() {
        super.open();
        // Creates the table only when it is absent, leaving existing rows in place.
        database.getDatabase(true).execSQL(createTableSql(GroupDao.class, ""));
    }


    /**
     * insert group member list
     */
    public synchronized int insertAll(List<GroupMemberEntity> entities) {
        // Adds each entity's replace result to the total. An exception ends the loop and returns
        // the partial sum, with the earlier rows kept.
        int number = 0;
        try {
            for (GroupMemberEntity entity : entities) {
                number = (int) (number + super.replace(this.getTableName(), null, toContentValues(entity)));
            }
        } catch (Exception e) {
            AppLogger.debug("数据库", "" + e);
        }

        AppLogger.debug("数据库", "插入所有数据" + number);
        return number;
    }


    public ArrayList<GroupMemberEntity> findByGroupId(String group_id) {
        ArrayList<GroupMemberEntity> list = new ArrayList<GroupMemberEntity>();
        // Returns every member row of the group, or an empty list when there is none.
        Cursor c = querySelection("G_ID=" + "'" + escapeSql(group_id) + "'");
        if (c.getCount() < 1) {
            c.close();
            return list;
        }
        c.moveToFirst();
        while (!c.isAfterLast()) {
            GroupMemberEntity entity = new GroupMemberEntity();
            fillFromCursor(entity, c);
            list.add(entity);
            c.moveToNext();
        }
        c.close();
        return list;
    }


    public void fillFromCursor(final GroupMemberEntity entity, Cursor c) {
        entity.setG_id(c.getString(0));
        entity.setNickname_ingroup(c.getString(1));
        entity.setNickname(c.getString(2));
        entity.setUserAvatarFileName(c.getString(3));
        entity.setUser_uid(c.getString(4));
        entity.setMemberType(c.getString(5));
        // Any stored value other than 1 reads as false, and the same holds for
        // memberInBlacklistFlag below.
        entity.setMemberBannedFlag(c.getInt(6) == 1);
        entity.setSourceUserUid(c.getString(7));
        entity.setFriendType(c.getString(8));
        entity.setMobile(c.getString(9));
        entity.setUserType(c.getString(10));
        entity.setVipLevel(c.getString(11));
        entity.setShowLabelIndex(c.getString(12));
        entity.setMemberInBlacklistFlag(c.getInt(13) == 1);
    }


}
