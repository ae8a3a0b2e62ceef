/*
 * Holds the logged-in user's groups in an observable in-memory list, plus a map from group id to
 * observable member lists, and mirrors group changes into a local database through GroupDao. The
 * list is filled by a blocking server fetch (reloadGroups), by a background GroupListTask
 * (loadGroupsAsync), or from the database when the list is empty (loadGroupsIfEmpty). Group
 * changes go to both the list and the database, and each database access opens and closes its own
 * GroupDao. Lookups scan the list by id, and findGroupById falls back to the database. Observers
 * learn of changes through notifyObservers with an add-type UpdateData holding one group.
 */
package com.garmevex.wowchat.logic.chat_group.cache;

import android.content.Context;
import android.os.AsyncTask;

import com.selsatec.android.ArrayListObservable;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.http.logic.dto.GroupMemberEntity;

import app.wowchat.WowChatSdk;
import app.dao.GroupDao;
import app.core.task.GroupApi;
import app.group.create.GroupListTask;
import app.util2.AppLogger;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 群组列表数据缓存容器(提供一些与之相适的便捷方法)
 */
public class GroupCache{
    /**
     * Log tag for every AppLogger.errorWithThrowable call in the database paths below.
     */
    private static final String TAG = "b";

    // 群列表
    private ArrayListObservable<GroupEntity> groups = new ArrayListObservable<>();
    // 群成员列表
    private ConcurrentHashMap<String, ArrayListObservable<GroupMemberEntity>> memberLists = new ConcurrentHashMap<>();

    /**
     *更新群数据库
     * @param context 上下文对象
     * @param group 群对象
     */
    private void updateGroupInDb(Context context, GroupEntity group) {
        // Failures in open, update or close are logged or swallowed and never thrown, so the
        // caller gets no signal that the database write did not happen.
        GroupDao dao = null;
        try {
            dao = GroupDao.getInstance(context);
            dao.open();
            // Writes the object the caller passed in; updateGroup and updateGroupInfo merge it
            // into the cached entity separately, so the database gets the incoming object rather
            // than the cached one.
            dao.update(group);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, e);
        } finally {
            // Closing in finally releases the DAO whether or not the update succeeded.
            try {
                dao.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Blocking server call for the group list of the logged-in user; with no local user info it
     * returns a default failed result without sending a request, which reloadGroups counts as
     * failure.
     */
    public static DataFromServer fetchGroupList(Context context) {
        RosterElementEntity user = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
        if (user == null) {
            AppLogger.info("TAG", "用户信息为空");
            return DataFromServer.createDefaultFailed();
        }
        // reloadGroups reads the return value of this result as a String for
        // GroupApi.parseGroupList.
        return GroupApi.queryGroupList(user.getUser_uid());
    }

    /**
     * 更新群组(缓存、界面及数据库)
     *
     * @param context
     * @param group
     */
    public void updateGroup(Context context, GroupEntity group) {
        // A null group changes nothing: no cache merge, notification or database write.
        if (group == null) {
            return;
        }
        // 内存缓存处理.
        ArrayListObservable.UpdateData<GroupEntity> d = null;
        // 更新前的群缓存
        GroupEntity cachedGroup = this.findGroupById(context, group.getG_id());

        // 如果缓存中群不为空
        if (cachedGroup != null) {
            // 先更新缓存中的群
            cachedGroup.update(group);
        }

        // 内存ui刷新处理.
        d = new ArrayListObservable.UpdateData<>(ArrayListObservable.UpdateType.add, cachedGroup);
        // 通知观察者列表数据改变，完成ui刷新.
        groups.notifyObservers(d);
        // 更新群数据库
        updateGroupInDb(context, group);
    }

    /**
     * 刷新群组
     *
     * @param appContext
     * @return
     */
    public boolean reloadGroups(Context appContext) {
        // Stays false unless the fetch returns a non-null, successful result; on failure the list,
        // observers and database are left as they were.
        boolean ok = false;  // 默认为失败
        // 获取群列表
        DataFromServer ret = fetchGroupList(appContext);
        if (ret != null && ret.isSuccess()) {
            ok = true;
        }
        // 成功
        if (ok) {
            // 解析群列表
            ArrayList<GroupEntity> returnVal = GroupApi.parseGroupList((String) ret.getReturnValue());
            // 设置群集合
            this.setGroups(appContext, returnVal);
        }
        // 返回成功或失败的结果
        return ok;
    }

    /**
     * 离开群(指删除群)
     *
     * @param context 上下文
     * @param g_id_string 被离开的群的g_id字符串
     */
    public boolean leaveGroup(Context context, String g_id_string) {
        // 离开群的全部逻辑就是一句话
        return leaveGroupById(context, g_id_string, true);
    }

    /**
     * 缓存中是否存包含指定群id的群信息。
     *
     * @param groupId 群id
     * @return 若存在则返回true，否则返回false
     */
    public boolean containsGroup(String groupId) {
        if (this.groups == null) {
            return false;
        } else {
            // Linear scan by id; insertGroupAt calls this and then indexOfGroupId, so an existing
            // group costs two scans.
            for (int i = 0; i < groups.getDataList().size(); i++) {
                GroupEntity group = groups.getDataList().get(i);
                if (group.getG_id().equals(groupId)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 获取缓存中包含指定群的索引
     *
     * @param group 群对象
     * @return 若没有指定群存在则返回-1，否则返回指定群索引
     */
    public int indexOfGroup(GroupEntity group) {
        // Matches by id, not by identity, so a different object with the same id is found too.
        return indexOfGroupId(group.getG_id());
    }

    /**
     * 获取群列表
     *
     *@param context 上下文
     * @param load 是否从网络加载(true表示是)
     * @return
     */
    public ArrayListObservable<GroupEntity> getGroups(Context context, boolean load) {
        // With load true the blocking server fetch runs on the calling thread first; either way
        // the live cached list is returned, so later changes show through it.
        if (load) {
            reloadGroups(context); // 刷新
        }
        return groups;
    }

    /**
     * 获取群成员列表
     *
     * @param group_id 群id
     * @return  返回群成员列表
     */
    public ArrayListObservable<GroupMemberEntity> getMembers(String group_id) {
        ArrayListObservable<GroupMemberEntity> member = memberLists.get(group_id);
        // A missing id yields a new empty list that is not stored in the map, so changes to it are
        // kept only if it is later passed to putMembers.
        if (member == null) {
            member = new ArrayListObservable<GroupMemberEntity>();
        }
        return member;
    }

    /**
     * 通过id获取群对象
     *
     * @param context
     * @param gId
     * @return
     */
    public GroupEntity findGroupById(Context context, String gId) {
        // 先从缓存拿群
        GroupEntity group = null;
        if (groups != null && groups.getDataList() != null) {
            // The loop does not stop at a match, so with duplicate ids the last one wins, whereas
            // indexOfGroupId returns the first.
            for (GroupEntity groupEntity : groups.getDataList()) {
                if (groupEntity.getG_id().equals(gId)) {
                    group = groupEntity;
                }
            }
        }
        // 缓存没拿到，就从数据库里取
        if (group == null) {
            // A group loaded from the database here is returned but not added to the list.
            GroupDao dao = null;
            try {
                dao = GroupDao.getInstance(context);
                dao.open();
                group = dao.findByGroupId(gId);
            } catch (Exception e) {
                AppLogger.errorWithThrowable(TAG, e);
            } finally {
                try {
                    dao.close();
                } catch (Exception e) {
                }
            }
        }
        return group;
    }

    /**
     * 缓存中插入指定群对象(已存在则替换)
     *
     * @param context
     * @param index 插入位置
     * @param group 群对象
     */
    public void insertGroupAt(Context context, int index, GroupEntity group) {
        // An existing id is replaced in place and the index argument is ignored: with list [A, B],
        // inserting a new B at 0 gives [A, new B], while a new C at 0 gives [C, A, B]. Both
        // branches then call insertGroupInDb.
        if (this.containsGroup(group.getG_id())) {
            int orIndex = this.indexOfGroupId(group.getG_id());
            this.groups.set(orIndex, group);
        } else {
            this.groups.add(index, group);
        }
        // 插入数据库
        insertGroupInDb(context, group);
    }

    /**
     * 添加群到缓存中(插入到列表首位)。
     *
     * @param group 群对象
     */
    public void addGroup(Context context, GroupEntity group) {
        // Index 0 puts a new group at the head of the list; an existing group keeps its current
        // position.
        int tailIndex = 0;
        this.insertGroupAt(context, tailIndex, group);
    }

    /**
     * 设置群列表
     *
     * @param groups 指定群列表对象
     */
    public void setGroups(Context context, ArrayList<GroupEntity> groups) {
        // 内存缓存更新
        this.groups.putDataList(groups, false);

        // 内存ui刷新处理.
        if (groups.size() > 0) {
            // Only the last group of the new list travels in the notification; an empty list sends
            // none, though the cache and the database are still given the empty list.
            GroupEntity grpEnt = groups.get(groups.size() - 1);
            ArrayListObservable.UpdateData<GroupEntity> data = new ArrayListObservable.UpdateData<>(ArrayListObservable.UpdateType.add, grpEnt);
            // 通知观察者列表数据改变，完成ui刷新
            this.groups.notifyObservers(data);
        }

        // 更新数据库群信息
        replaceGroupsInDb(context, groups);

    }

    /**
     * 更新群成员到缓存中
     *
     * @param groupId 群id
     * @param members
     * 群成员列表
     */
    public void putMembers(String groupId, ArrayListObservable<GroupMemberEntity> members) {
        // Replaces any list already stored for the id and keeps the caller's instance, so later
        // changes to that object show through getMembers.
        memberLists.put(groupId, members);
    }

    /**
     * 查看指定群索引是否合法
     *
     * @param index 群索引
     * @return 若合法则返回true，否则返回false
     */
    public boolean isValidIndex(int index) {
        // Valid range is 0 to size - 1: with 3 groups, 0 to 2 pass while 3 fails; -1, which
        // indexOfGroupId returns for a missing id, always fails, and an empty list rejects every
        // index.
        return !(index < 0 || index > groups.getDataList().size() - 1);
    }

    /**
     * 离开群(指删除群)
     *
     * @param context 上下文
     * @param notify true表示需要更新界面，否则不更新
     * @param index  index 被离开的群的index
     * @return 返回true表示成功，否则失败
     */
    public boolean leaveGroupAt(Context context, int index, boolean notify) {
        boolean theResult = false;//正常情况下只有这个方法的末尾代码的执行结果有可能修定此值
        // An invalid index, such as -1 from leaveGroupById for an unknown id, returns false
        // without touching the database or the list.
        if (isValidIndex(index)) {
            /** ** 数据库处理 ** */
            GroupDao dao = null;
            try {
                dao = GroupDao.getInstance(context);
                dao.open();
                // 取出这个群的信息
                GroupEntity group = groups.get(index);
                group.setImIsInGroup("0");// 设置为0，表示已不在群中
                // The row is kept and only flagged; loadGroupsIfEmpty reads rows through
                // findByImIsInGroup with "1".
                group.setMemberTypeInGroup("0");
                dao.update(group);// 更新数据库中的群信息
            } catch (Exception e) {
                // A database failure is only logged; the group is still removed from the list
                // below.
                AppLogger.errorWithThrowable(TAG, e);
            } finally {
                try {
                    dao.close();
                } catch (Exception e) {
                }
            }

            /** ** 内存缓存处理 ** */
            // 群从缓存列表中移除
            GroupEntity group = groups.remove(index, notify);
            // The result reflects only the list removal, not whether the database update
            // succeeded.
            if (group != null) {
                theResult = true;
            }
        }
        return theResult;
    }

    /**
     * 离开群(指删除群)
     *
     * @param context 上下文
     * @param notify     true表示需要更新界面，否则不更新
     * @param g_id_string 被离开的群的g_id字符串
     */
    public boolean leaveGroupById(Context context, String g_id_string, boolean notify) {
        // 把g_id转为群index
        int index = this.indexOfGroupId(g_id_string);
        // leaveGroupAt实现了所有逻辑
        return this.leaveGroupAt(context, index, notify);
    }

    /**
     * 获取群的数量
     *
     * @return 群的数量
     */
    public int getGroupCount() {
        return groups.getDataList().size();
    }


    /**
     * 获取缓存中包含指定群id的索引值
     *
     * @param groupId 群id
     * @return 若没有指定群id存在则返回-1，否则返回指定群id的索引值
     */
    public int indexOfGroupId(String groupId) {
        if (this.groups == null) {
            return -1;
        } else {
            for (int i = 0; i < groups.getDataList().size(); i++) {
                GroupEntity group = groups.get(i);
                // 群ID相同的就是你了
                if (group.getG_id().equals(groupId)) {
                    // Returns the first match; for ids ["7", "9"], a search for "9" gives 1 and a
                    // search for "5" gives -1.
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * 从缓存中找指定id的群
     *
     * @param context
     * @param g_id_string 群的gid_string
     * @return 缓存中的群，没有则返回null
     */
    public GroupEntity findCachedGroup(Context context, String g_id_string) {
        // Unlike findGroupById, this never reads the database, so a group absent from the list
        // gives null; with duplicate ids the last match is returned.
        GroupEntity gEntity = null;
        // 缓存里，有群信息
        if (groups != null) {
            for (GroupEntity g : groups.getDataList()) {
                // ID相同的，就是你
                if (g.getG_id().equals(g_id_string)) {
                    gEntity = g;
                }
            }
        }
        return gEntity;
    }

    /**
     * 群列表为空时，查询数据库
     *
     * @param context
     */
    public void loadGroupsIfEmpty(Context context) {
        // Any cached group skips the database read entirely, so this fills the list only while it
        // is empty; no notifyObservers call is made here.
        if (groups != null && groups.size() < 1) {
            GroupDao dao = null;
            try {
                dao = GroupDao.getInstance(context);
                dao.open();
                ArrayList<GroupEntity> groupList = dao.findByImIsInGroup("1");
                groups.putDataList(groupList, false);
            } catch (Exception e) {
                AppLogger.errorWithThrowable(TAG, e);
            } finally {
                try {
                    dao.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 群信息，插入数据库用
     *
     * @param context
     * @param entity
     */
    protected void insertGroupInDb(Context context, GroupEntity entity) {
        GroupDao dao = null;
        // Called by insertGroupAt for both new and replaced groups; protected, so a subclass can
        // change how a group is stored.
        try {
            dao = GroupDao.getInstance(context);
            dao.open();
            dao.insert(entity);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, e);
        } finally {
            try {
                dao.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 设置群列表
     *
     * @param context
     * @param groups
     */
    public void replaceGroups(Context context, ArrayList<GroupEntity> groups) {
        // 内存缓存更新
        this.groups.putDataList(groups, false);
        // 更新数据库群信息
        this.replaceGroupsInDb(context, groups);
    }

    /**
     * 异步获取群列表
     *
     * @param ct 上下文
     */
    public void loadGroupsAsync(final Context ct) {
        // GroupListTask gets two hooks: cacheGroups stores the list through replaceGroups, which
        // writes the cache and database without notifying, and onGroupsLoaded sends the
        // notification. The task runs on the shared thread pool, so it can run alongside other
        // AsyncTasks.
        new GroupListTask(ct) {
            // The parameter shadows the field, hence GroupCache.this.groups below; an empty list
            // sends no notification.
            @Override
            protected void onGroupsLoaded(ArrayList<GroupEntity> groups) {
                // 内存ui刷新处理.
                if (groups.size() > 0) {
                    GroupEntity grpEnt = groups.get(groups.size() - 1);
                    // 内存ui刷新处理.
                    ArrayListObservable.UpdateData<GroupEntity> data = new ArrayListObservable.UpdateData<GroupEntity>(ArrayListObservable.UpdateType.add, grpEnt);
                    // 通知观察者列表数据改变，完成ui刷新
                    GroupCache.this.groups.notifyObservers(data);
                }
            }

            @Override
            protected void cacheGroups(ArrayList<GroupEntity> groups) {
                // 更新缓存信息
                replaceGroups(ct, groups);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 更新群信息(不通知界面)
     *
     * @param context 上下文
     * @param group   群对象
     */
    public void updateGroupInfo(Context context, GroupEntity group) {
        // 群不为空
        if (group != null) {
            // 取出旧群信息
            GroupEntity cachedGroup = findGroupById(context, group.getG_id());
            // Same merge and database write as updateGroup, but with no observer notification; the
            // database is written even when no cached or stored group was found.
            if (cachedGroup != null) {
                cachedGroup.update(group);
            }
            updateGroupInDb(context, group);
        }
    }

    /**
     * 群列表写入数据库
     *
     * @param context 上下文
     * @param groups  群集合
     */
    protected void replaceGroupsInDb(Context context, ArrayList<GroupEntity> groups) {
        GroupDao dao = null;
        // The whole list goes to insertAll in one open and close; setGroups and replaceGroups call
        // this after replacing the cache.
        try {
            dao = GroupDao.getInstance(context);
            dao.open();
            // 更新数据库中群信息
            dao.insertAll(groups);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, e);
        } finally {
            try {
                dao.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 创建世界频道群对象
     *
     * @return 世界频道
     */
    public static GroupEntity createWorldGroup() {
        // Builds a new entity on each call with only an id of "-1" and a display name set; it is
        // not added to the cache or the database.
        GroupEntity ent = new GroupEntity();
        String world = "世界频道";
        ent.setG_id("-1");
        ent.setG_name(world);
        return ent;
    }

    /**
     * 新群名不为空时返回新群名，否则返回原群名
     *
     * @param group_name 群名
     * @param new_group_name 新群名
     * @return 群名字
     */
    public static String firstNonEmpty(String group_name, String new_group_name) {
        // For example, ("Old", "New") gives "New"; the first argument is returned unchecked, even
        // if it is empty too.
        if (!CommonUtils.isStringEmpty(new_group_name, true)) {
            return new_group_name;
        }
        return group_name;
    }

    /**
     * 名字不为空时返回该名字，否则返回当前登录用户的昵称
     *
     * @param context
     * @param nickname
     * @return
     */
    public static String resolveNickname(Context context, String nickname) {
        if (!CommonUtils.isStringEmpty(nickname, true)) {
            return nickname;
        }
        // Falls back to the logged-in user's nickname, and to an empty string when no local user
        // info is available.
        RosterElementEntity user = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
        if (user != null) {
            return user.getNickname();
        }
        return "";
    }

    /**
     * 判断指定uid是否为当前登录用户
     *
     * @param uuid 用户uid
     * @return 是当前登录用户则返回true
     */
    public static boolean isCurrentUser(String uuid) {
        // Compares the logged-in user's uid with the argument through equals, so a null argument
        // gives false.
        return WowChatSdk.getInstance().getImHelper().getLocalUserInfo().getUser_uid().equals(uuid);
    }
}
