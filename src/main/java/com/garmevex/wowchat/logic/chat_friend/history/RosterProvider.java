package com.garmevex.wowchat.logic.chat_friend.history;

import android.content.Context;

import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.selsatec.android.HashMapObservable;
import com.selsatec.framework.dto.DataFromServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observer;

import app.core.task.GroupApi;
import app.dao.RosterElementDao;
import app.util2.AppLogger;
import app.wowchat.WowChatSdk;

/**
 * The local user's friends: kept in memory by uid, loaded from and saved to the local roster table
 * (FRIEND "1"), and fetched from the server.
 */
public class RosterProvider {
    private final static String TAG = "RosterProvider";

    private final HashMapObservable<RosterElementEntity> rosters = new HashMapObservable<RosterElementEntity>();
    private boolean loaded;
    /** When each friend was added (uid -> ms), as the offline messages tell. */
    private final HashMap<String, Long> addTimeMap = new HashMap<String, Long>();
    private Observer friendInfoObserver;

    /** The local user's friend list from the server; its returnValue is a JSON list. */
    public static DataFromServer fetchFromServer(Context context) {
        return GroupApi.queryFriendList(WowChatSdk.getInstance().getImHelper().getLocalUserInfo().getUser_uid());
    }

    /**
     * The friends: read from the local table the first time, fetched from the server (and kept in
     * the table) when load is set.
     */
    public synchronized HashMapObservable<RosterElementEntity> getRosterData(Context context, boolean load) {
        if (load) {
            DataFromServer dfs = fetchFromServer(context);
            if (dfs != null && dfs.isSuccess()) {
                setFriends(context, GroupApi.parseFriendList((String) dfs.getReturnValue()));
                return rosters;
            }
        }
        if (!loaded) {
            RosterElementDao dao = RosterElementDao.getInstance(context);
            try {
                dao.open();
                rosters.getDataMap().putAll(dao.findByFriend("1"));
                loaded = true;
            } catch (Exception e) {
                AppLogger.errorWithThrowable(TAG, e);
            } finally {
                dao.close();
            }
        }
        return rosters;
    }

    /** Takes the friends of a list from the server (the others are customers only), here and in the table. */
    public synchronized void setFriends(Context context, ArrayList<RosterElementEntity> roster) {
        if (roster == null) return;
        HashMap<String, RosterElementEntity> friends = new HashMap<String, RosterElementEntity>();
        for (RosterElementEntity e : roster) {
            if ("1".equals(e.getFriend())) friends.put(e.getUser_uid(), e);
        }
        RosterElementDao dao = RosterElementDao.getInstance(context);
        try {
            dao.open();
            dao.insertAll(friends);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, e);
        } finally {
            dao.close();
        }
        rosters.getDataMap().clear();
        rosters.getDataMap().putAll(friends);
        loaded = true;
        rosters.notifyObservers(null);
    }

    /** The friend uid, or null when uid is no friend (or the list is not loaded yet). */
    public RosterElementEntity getFriendInfoByUid(String uid) {
        return uid == null ? null : rosters.getDataMap().get(uid);
    }

    /** Adds or updates a friend, here and in the local table. */
    public void addFriend(Context context, RosterElementEntity friend) {
        if (friend == null) return;
        friend.setFriend("1");
        getRosterData(context, false);
        RosterElementDao dao = RosterElementDao.getInstance(context);
        try {
            dao.open();
            dao.insert(friend);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, e);
        } finally {
            dao.close();
        }
        rosters.put(friend.getUser_uid(), friend, true);
        if (friendInfoObserver != null) friendInfoObserver.update(null, friend);
    }

    /**
     * A friend added while offline: fetches their details from the server in the background, then
     * adds them (refreshOnly: the list is told only once the details are in).
     */
    public void addFriend(final Context context, final String uid, boolean refreshOnly) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DataFromServer dfs = GroupApi.queryFriendInfo(false, null, uid);
                if (dfs != null && dfs.isSuccess()) {
                    RosterElementEntity friend = GroupApi.parseRosterElement((String) dfs.getReturnValue());
                    if (friend != null && friend.getUser_uid() != null) addFriend(context, friend);
                }
            }
        }, "roster-add").start();
    }

    /** Drops a friend from the list (the caller marks the table row). */
    public void removeFriend(Context context, String uid, boolean notify) {
        rosters.remove(uid, notify);
    }

    public HashMap<String, Long> getAddTimeMap() {
        return addTimeMap;
    }

    /** The observer told of each friend whose details change (the chat screen's title). */
    public void setFriendInfoObserver(Observer friendInfoObserver) {
        this.friendInfoObserver = friendInfoObserver;
    }
}
