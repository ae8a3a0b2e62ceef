/*
 * Local-database reads and writes for groups, friends and group members. Each method gets a DAO
 * singleton, opens it, runs one lookup, search or insert, and closes it in a finally block, so
 * every call is bracketed by its own open and close. Failures are logged and turn into a null
 * result, or an empty list for member search, instead of an exception. Name searches match the
 * keyword anywhere in the text: likePattern builds a quoted SQL literal for the DAO-based
 * searches, while the member search binds its patterns as query parameters.
 */
package app.util2;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.http.logic.dto.GroupMemberForSearchEntity;

import app.wowchat.WowChatSdk;
import app.dao.GroupDao;
import app.dao.GroupMemberDao;
import app.dao.RosterElementDao;

import java.util.ArrayList;

public class GroupQueries {
    private static final String TAG = "t";

    /**
     * Returns the row matching groupId, or null when the lookup fails.
     */
    public static GroupEntity getGroup(final Context context, final String groupId) {
        GroupEntity groupEntityFind = null;

        GroupDao groupDao = null;
        try {
            groupDao = GroupDao.getInstance(context);
            groupDao.open();
            groupEntityFind = groupDao.findByGroupId(groupId);
        } catch (Exception e) {
            AppLogger.debug(TAG, e.getMessage());
        } finally {
            if (groupDao != null) {
                try {
                    groupDao.close();
                } catch (Exception e) {
                    AppLogger.debug(TAG, e.getMessage());
                }
            }
        }

        return groupEntityFind;
    }

    public static ArrayList<RosterElementEntity> searchFriends(final Context context, final String sql_sel, final String keyword) {
        ArrayList<RosterElementEntity> rosterList = null;

        RosterElementDao rosterDao = null;
        try {
            rosterDao = RosterElementDao.getInstance(context);
            rosterDao.open();

            // likePattern returns a complete quoted literal, so it is concatenated without adding
            // quotes.
            String pattern = likePattern(keyword);
            // Restricts the results to rows flagged FRIEND='1' whose remark name or nickname
            // contains the keyword. For keyword ab this reads FRIEND='1' and ((remarkName like
            // '%ab%' escape '/') or (NICKNAME like '%ab%' escape '/')).
            String filterSql = "FRIEND='1' and ((remarkName like " + pattern + " escape '/') or (NICKNAME like " + pattern + " escape '/'))";

            AppLogger.debug("Devon", "filterSql = " + filterSql);
            rosterList = rosterDao.findList(filterSql);
        } catch (Exception e) {
            AppLogger.debug(TAG, e.getMessage());
        } finally {
            if (rosterDao != null) {
                try {
                    rosterDao.close();
                } catch (Exception e) {
                    AppLogger.debug(TAG, e.getMessage());
                }
            }
        }

        return rosterList;
    }

    public static void saveGroup(final Context context, final String groupId, final String groupName, final String openGroupId) {
        GroupDao groupDao = null;
        try {
            groupDao = GroupDao.getInstance(context);
            groupDao.open();
            // Only the id, name and open id are set; every other field keeps the GroupEntity
            // defaults.
            GroupEntity groupInfo = new GroupEntity();
            groupInfo.setG_id(groupId);
            groupInfo.setG_name(groupName);
            groupInfo.setOpenGroupId(openGroupId);
            groupDao.insert(groupInfo);
        } catch (Exception e) {
            AppLogger.debug(TAG, e.getMessage());
        } finally {
            if (groupDao != null) {
                try {
                    groupDao.close();
                } catch (Exception e) {
                    AppLogger.debug(TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * Works like getGroup but is keyed by the open group id.
     */
    public static GroupEntity getGroupByOpenId(final Context context, final String openGroupId) {
        GroupEntity groupEntityFind = null;

        GroupDao groupDao = null;
        try {
            groupDao = GroupDao.getInstance(context);
            groupDao.open();
            groupEntityFind = groupDao.findByOpenGroupId(openGroupId);
        } catch (Exception e) {
            AppLogger.debug(TAG, e.getMessage());
        } finally {
            if (groupDao != null) {
                try {
                    groupDao.close();
                } catch (Exception e) {
                    AppLogger.debug(TAG, e.getMessage());
                }
            }
        }

        return groupEntityFind;
    }

    public static ArrayList<GroupEntity> searchGroups(final Context context, final String query, final String keyword, final String groupTypeStr) {
        ArrayList<GroupEntity> groupList = null;

        GroupDao groupDao = null;
        try {
            groupDao = GroupDao.getInstance(context);
            groupDao.open();
            String sql_selection = null;
            // A null groupTypeStr searches by name alone. Otherwise the string is inserted
            // verbatim inside in( ), so it must already be a comma-separated SQL list; for example
            // "1,2" gives GROUP_TYPE in( 1,2).
            if (groupTypeStr == null) {
                sql_selection = "G_NAME like " + likePattern(keyword) + " escape '/'";
            } else {
                sql_selection = "G_NAME like " + likePattern(keyword) + " escape '/' and "
                        + "GROUP_TYPE" + " in( " + groupTypeStr + ")";
            }

            groupList = groupDao.findListBySelection(sql_selection);
        } catch (Exception e) {
            AppLogger.debug(TAG, e.getMessage());
        } finally {
            if (groupDao != null) {
                try {
                    groupDao.close();
                } catch (Exception e) {
                    AppLogger.debug(TAG, e.getMessage());
                }
            }
        }

        return groupList;
    }

    public static ArrayList<GroupMemberForSearchEntity> searchGroupMembers(final Context context, final String query, final String keyword, final String groupId) {

        // The local user is read before the database is opened, so that it can be excluded from
        // the results below.
        RosterElementEntity loginUser = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();

        ArrayList<GroupMemberForSearchEntity> groupMemberList = new ArrayList<>();

        GroupMemberDao groupMemberDao = null;
        try {
            groupMemberDao = GroupMemberDao.getInstance(context);
            groupMemberDao.open();
            // the join reads the friends' table, which only its DAO makes (none yet for a user without friends)
            RosterElementDao.getInstance(context).open();
            RosterElementDao.getInstance(context).close();

            // The left outer join keeps members who have no roster row; their FRIEND and
            // remarkName come back null. NICKNAME is qualified with GroupMemberEntity because the
            // roster table also has a NICKNAME column, which searchFriends filters on. The
            // selected column order fixes the indexes 0–6 read below.
            Cursor cursor = groupMemberDao.database.getDatabase(false).rawQuery("select G_ID,NICKNAME_INGROUP,GroupMemberEntity.NICKNAME,GroupMemberEntity.USER_AVATAR_FILE_NAME," +
                    "GroupMemberEntity.user_uid,FRIEND,remarkName from GroupMemberEntity LEFT OUTER JOIN RosterElementEntity" +
                    " on GroupMemberEntity.user_uid = RosterElementEntity.USER_UID where G_ID = ? and ((NICKNAME_INGROUP like ? escape '/') or " +
                    "(remarkName like ? escape '/') or (GroupMemberEntity.NICKNAME like ? escape '/'))",
                    new String[]{String.valueOf(groupId), "%" + keyword + "%", "%" + keyword + "%", "%" + keyword + "%"});

            // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop
            // body never runs.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                GroupMemberForSearchEntity groupMemberForSearchEntityInfo = new GroupMemberForSearchEntity();

                groupMemberForSearchEntityInfo.setG_id(cursor.getString(0));
                groupMemberForSearchEntityInfo.setNickname_ingroup(cursor.getString(1));
                groupMemberForSearchEntityInfo.setNickname(cursor.getString(2));
                groupMemberForSearchEntityInfo.setUserAvatarFileName(cursor.getString(3));
                groupMemberForSearchEntityInfo.setUser_uid(cursor.getString(4));
                groupMemberForSearchEntityInfo.setFriend(cursor.getString(5));
                groupMemberForSearchEntityInfo.setRemarkName(cursor.getString(6));

                // Leaves the logged-in user's own membership out of the results.
                if(!loginUser.getUser_uid().equals(groupMemberForSearchEntityInfo.getUser_uid())){
                    groupMemberList.add(groupMemberForSearchEntityInfo);
                }
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (groupMemberDao != null) {
                try {
                    groupMemberDao.close();
                } catch (Exception e) {
                    AppLogger.debug(TAG, e.getMessage());
                }
            }
        }

        return groupMemberList;
    }

    private static String likePattern(final String keyword) {
        // Wraps the keyword in % and lets sqlEscapeString double any single quotes and add the
        // outer quotes. For example, O'Neil becomes '%O''Neil%'.
        return DatabaseUtils.sqlEscapeString("%" + keyword + "%");
    }
}
