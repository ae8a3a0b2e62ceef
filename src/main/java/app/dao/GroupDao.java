/*
 * Stores group records in the GroupEntity table of the shared database, converting between
 * GroupEntity objects and rows. open must run first because it creates the table. Writes go
 * through toContentValues and the inherited replace and update. Reads go through
 * queryWithSelection, and fillFromCursor relies on its column order by index. Lookups build WHERE
 * clauses by quoting caller values with escapeSql, except findListBySelection, which passes its
 * selection on unchanged.
 */
package app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.garmevex.wowchat.http.logic.dto.GroupEntity;

import app.util2.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class GroupDao extends BaseDao {
    @Override
    public String getTableName() {
        return "GroupEntity";
    }

    private static GroupDao instance;

    public GroupDao(Context ctx) {
        super(ctx);
    }

    /**
     * Instantiation method
     */
    public static GroupDao getInstance(Context ctx) {
        // Created on the first call and reused afterwards, so only the first caller's context is
        // kept.
        if (instance == null) {
            instance = new GroupDao(ctx);
        }
        return instance;
    }

    /**
     * Table creation SQL
     */
    private String createTableSql(Class<?> classRef, String whereClause) {
        // G_ID is NOT NULL UNIQUE, so two rows never share a group id and a lookup by G_ID finds
        // at most one row. New tables get GROUP_SETTING, memberType and topAbout directly;
        // DatabaseManager's upgrades for versions 4, 6 and 7 add these same columns to older
        // files.
        return "CREATE TABLE IF NOT EXISTS GroupEntity ( _id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "G_ID TEXT NOT NULL UNIQUE," +
                "G_STATUS TEXT," +
                "G_NAME TEXT," +
                "G_OWNER_USER_UID TEXT," +
                "G_NOTICE TEXT," +
                "MAX_MEMBER_COUNT TEXT," +
                "G_MEMBER_COUNT TEXT," +
                "CREATE_TIME TEXT," +
                "G_OWNER_NAME TEXT," +
                "NICKNAME_INGROUP TEXT," +
                "IM_IS_IN_GROUP TEXT," +

                "G_NOTICE_UPDATETIME TEXT," +
                "G_NOTICE_UPDATEUID TEXT," +
                "G_NOTICE_UPDATENICK TEXT," +
                "QRCODE TEXT," +
                "GROUP_TYPE TEXT," +
                "GROUP_SETTING TEXT," +
                "OPEN_GROUP_ID TEXT," +
                "ORDER_INFO TEXT," +
                "memberType TEXT," +
                "topAbout TEXT " +
                ")";
    }

    /**
     * set group content values
     */
    private ContentValues toContentValues(final GroupEntity groupEntity) {
        // _id is left out so SQLite assigns it. Every other column is written, so a null getter
        // value stores NULL over the previous value on update.
        ContentValues values = new ContentValues();
        values.put("G_ID", groupEntity.getG_id());
        values.put("G_STATUS", groupEntity.getG_status());
        values.put("G_NAME", groupEntity.getG_name());
        values.put("G_OWNER_USER_UID", groupEntity.getG_owner_user_uid());

        values.put("G_NOTICE", groupEntity.getG_notice());
        values.put("MAX_MEMBER_COUNT", groupEntity.getMax_member_count());
        values.put("G_MEMBER_COUNT", groupEntity.getG_member_count());
        values.put("CREATE_TIME", groupEntity.getCreate_time());
        values.put("G_OWNER_NAME", groupEntity.getG_owner_name());

        values.put("NICKNAME_INGROUP", groupEntity.getNickname_ingroup());
        values.put("IM_IS_IN_GROUP", groupEntity.getImIsInGroup());

        values.put("G_NOTICE_UPDATETIME", groupEntity.getG_notice_updatetime());
        values.put("G_NOTICE_UPDATEUID", groupEntity.getG_notice_updateuid());
        values.put("G_NOTICE_UPDATENICK", groupEntity.getG_notice_updatenick());

        values.put("QRCODE", groupEntity.getQrcode());
        values.put("GROUP_TYPE", groupEntity.getGroup_type());

        values.put("GROUP_SETTING", groupEntity.getGroupSetting());
        values.put("OPEN_GROUP_ID", groupEntity.getOpenGroupId());
        values.put("ORDER_INFO", groupEntity.getOrderInfo());
        values.put("memberType", groupEntity.getMemberTypeInGroup());
        values.put("topAbout", groupEntity.getTopAbout());
        return values;
    }

    private Cursor queryWithSelection(String selection) {
        // The position of each name here is the index fillFromCursor reads, from G_ID at 0 to
        // topAbout at 20. A new column must go in the same place in both.
        return query(new String[]{"G_ID", "G_STATUS", "G_NAME", "G_OWNER_USER_UID", "G_NOTICE",
                        "MAX_MEMBER_COUNT", "G_MEMBER_COUNT", "CREATE_TIME", "G_OWNER_NAME"
                        , "NICKNAME_INGROUP", "IM_IS_IN_GROUP"
                        , "G_NOTICE_UPDATETIME", "G_NOTICE_UPDATEUID", "G_NOTICE_UPDATENICK"
                        , "QRCODE", "GROUP_TYPE", "GROUP_SETTING", "OPEN_GROUP_ID", "ORDER_INFO", "memberType", "topAbout"
                },
                selection);
    }

    /**
     * Escapes single quotes for use inside a quoted SQL literal
     */
    private static String escapeSql(String value) {
        // Doubles each quote, so O'Neil becomes O''Neil. A null argument becomes the text null
        // through String.valueOf, so it matches rows holding that literal text rather than SQL
        // NULL.
        return String.valueOf(value).replace("'", "''");
    }


    @Override
    public void open() {
        super.open();
        // Runs after the base open so the table exists before any query; IF NOT EXISTS leaves an
        // existing table and its rows untouched.
        database.getDatabase(true).execSQL(createTableSql(GroupDao.class, ""));
    }


    /**
     * batch insert, returns the sum of the insert results
     */
    public synchronized int insertAll(List<GroupEntity> entities) {
        // Sums, cast to int, the values replace returns for each entity. If any replace throws,
        // the loop stops, the error is logged and the total so far is returned, with the earlier
        // rows already written.
        int number = 0;
        try {
            for (GroupEntity entity : entities) {
                number = (int) (number + super.replace(this.getTableName(), null, toContentValues(entity)));
            }
        } catch (Exception e) {
            AppLogger.debug("数据库", "" + e);
        }
        AppLogger.debug("数据库", "插入所有数据" + number);
        return number;
    }

    /**
     * insert single group
     */
    public long insert(GroupEntity entity) {
        return super.replace(this.getTableName(), null, toContentValues(entity));
    }


    /**
     * findByGroupId by group id
     */
    public GroupEntity findByGroupId(String group_id) {
        Cursor c = queryWithSelection("G_ID=" + "'" + escapeSql(group_id) + "'");
        // On an empty cursor moveToFirst leaves isAfterLast true, so the loop is skipped and null
        // is returned. Because G_ID is unique, the loop runs at most once.
        c.moveToFirst();
        GroupEntity result = null;
        while (!c.isAfterLast()) {
            result = new GroupEntity();
            fillFromCursor(result, c);
            c.moveToNext();
        }
        c.close();
        return result;
    }

    /**
     * Reads columns by position, so the cursor must come from queryWithSelection or share its
     * column order.
     */
    public void fillFromCursor(final GroupEntity entity, Cursor c) {
        entity.setG_id(c.getString(0));
        entity.setG_status(c.getString(1));
        entity.setG_name(c.getString(2));
        entity.setG_owner_user_uid(c.getString(3));
        entity.setG_notice(c.getString(4));
        entity.setMax_member_count(c.getString(5));
        entity.setG_member_count(c.getString(6));
        entity.setCreate_time(c.getString(7));

        entity.setG_owner_name(c.getString(8));
        entity.setNickname_ingroup(c.getString(9));
        entity.setImIsInGroup(c.getString(10));

        entity.setG_notice_updatetime(c.getString(11)); // 群公告上次修改的时间
        entity.setG_notice_updateuid(c.getString(12)); // 群公告上次修改的人id
        entity.setG_notice_updatenick(c.getString(13)); // 群公告上次修改的人昵称

        entity.setQrcode(c.getString(14));
        entity.setGroup_type(c.getString(15));

        entity.setGroupSetting(c.getString(16));

        entity.setOpenGroupId(c.getString(17));

        entity.setOrderInfo(c.getString(18));

        entity.setMemberTypeInGroup(c.getString(19));

        entity.setTopAbout(c.getString(20));
    }

    /**
     * 通过openGroupId获取GroupEntity
     *
     * @param open_group_id
     * @return
     */
    public GroupEntity findByOpenGroupId(String open_group_id) {
        Cursor c = queryWithSelection("OPEN_GROUP_ID=" + "'" + escapeSql(open_group_id) + "'");
        c.moveToFirst();
        // OPEN_GROUP_ID is not unique, so when several rows match, each one overwrites result and
        // the last row read is returned; no match gives null.
        GroupEntity result = null;
        while (!c.isAfterLast()) {
            result = new GroupEntity();
            fillFromCursor(result, c);
            c.moveToNext();
        }
        c.close();
        return result;
    }

    /**
     * 按G_ID修改群组信息,return 修改的条数
     */
    public synchronized long update(GroupEntity entity) {
        // Finds the row by G_ID and writes every column from the entity. The log line reports
        // whether exactly one row changed.
        long row = super.update(getTableName(), toContentValues(entity), "G_ID=" + "'" + escapeSql(entity.getG_id()) + "'");
        AppLogger.debug("数据库", "更新单条数据" + (row == 1));
        return row;
    }

    /**
     * find by im is in group
     */
    public ArrayList<GroupEntity> findByImIsInGroup(String imIsInGroup) {
        ArrayList<GroupEntity> list = new ArrayList<GroupEntity>();
        Cursor c = queryWithSelection("IM_IS_IN_GROUP=" + "'" + escapeSql(imIsInGroup) + "'");
        // An empty result returns a new empty list rather than null.
        if (c.getCount() < 1) {
            c.close();
            return list;
        }
        c.moveToFirst();
        while (!c.isAfterLast()) {
            GroupEntity entity = new GroupEntity();
            fillFromCursor(entity, c);
            list.add(entity);
            c.moveToNext();
        }
        c.close();
        return list;
    }


    /**
     * search by condition
     */
    public ArrayList<GroupEntity> findListBySelection(String selection) {
        ArrayList<GroupEntity> list = new ArrayList<>();
        // The selection is used as given, so the caller must quote and escape any values inside
        // it.
        Cursor c = queryWithSelection(selection);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            GroupEntity entity = new GroupEntity();
            fillFromCursor(entity, c);
            list.add(entity);
            c.moveToNext();
        }
        c.close();
        return list;
    }


}
