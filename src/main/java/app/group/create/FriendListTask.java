/*
 * An abstract background task that fetches the friend list through RosterProvider, parses it, and
 * passes it to subclass hooks. cacheFriends runs inside doInBackground, and onFriendsLoaded runs
 * in onPostExecute. The parsed list is carried between the two in the friends field.
 */
package app.group.create;

import android.content.Context;
import android.os.AsyncTask;

import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.logic.chat_friend.history.RosterProvider;

import app.core.task.GroupApi;
import app.util2.AppLogger;

import java.util.ArrayList;

public abstract class FriendListTask extends AsyncTask<String, Integer, DataFromServer>
{
    private final static String TAG = FriendListTask.class.getSimpleName();

    private Context context = null;
    /**
     * Written in doInBackground and read in onPostExecute; it stays null if the fetch fails.
     */
    private ArrayList<RosterElementEntity> friends = null;

    public FriendListTask(Context in_context) {
        this.context = in_context;
    }



    @Override
    protected DataFromServer doInBackground(String... params)
    {
        DataFromServer dfs_friend = RosterProvider.fetchFromServer(this.context);

        if(dfs_friend != null && dfs_friend.isSuccess())
        {
            friends = GroupApi.parseFriendList((String)dfs_friend.getReturnValue());

            if(friends != null && friends.size() > 0){

                // Called from doInBackground, so implementations run off the UI thread and get
                // only non-empty lists.
                cacheFriends(friends);
            }

            AppLogger.verbose(TAG, "好友列表读取成功，共有好友数："+(friends != null ? friends.size():0));
        }
        else
        {
            AppLogger.debug(TAG, "好友列表从服务端获取失败.");
        }

        return dfs_friend;
    }


    @Override
    protected void onPostExecute(DataFromServer data)
    {
        if(data != null && data.isSuccess())
        {
            // onFriendsLoaded is skipped on failure and when the list is empty, so subclasses
            // never receive an empty list.
            if(friends != null && friends.size() > 0)
            {
                onFriendsLoaded(friends);
            }
        }
    }

    protected abstract void onFriendsLoaded(ArrayList<RosterElementEntity> friends);
    protected abstract void cacheFriends(ArrayList<RosterElementEntity> friends);
}
