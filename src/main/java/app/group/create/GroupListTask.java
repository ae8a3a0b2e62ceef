/*
 * An abstract background task that fetches the group list through GroupCache, parses it, and
 * passes it to subclass hooks. cacheGroups runs inside doInBackground, and onGroupsLoaded runs in
 * onPostExecute. The parsed list is carried between the two in the groups field.
 */
package app.group.create;

import android.content.Context;
import android.os.AsyncTask;

import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.logic.chat_group.cache.GroupCache;

import app.core.task.GroupApi;
import app.util2.AppLogger;

import java.util.ArrayList;

public abstract class GroupListTask extends AsyncTask<String, Integer, DataFromServer>
{
    private final static String TAG = FriendListTask.class.getSimpleName();

    private Context context = null;
    /**
     * Written in doInBackground and read in onPostExecute; it stays null when the fetch fails.
     */
    private ArrayList<GroupEntity> groups = null;

    public GroupListTask(Context in_context) {
        this.context = in_context;
    }



    @Override
    protected DataFromServer doInBackground(String... params)
    {
        DataFromServer dfs_friend = GroupCache.fetchGroupList(this.context);

        if(dfs_friend != null && dfs_friend.isSuccess())
        {
            groups = GroupApi.parseGroupList((String)dfs_friend.getReturnValue());

            if(groups != null && groups.size() > 0){

                // Runs off the UI thread and only for a non-empty list.
                cacheGroups(groups);
            }

            AppLogger.verbose(TAG, "群组列表读取成功，共有群组数："+(groups != null ? groups.size():0));
        }
        else
        {
            AppLogger.debug(TAG, "群组列表从服务端获取失败.");
        }

        return dfs_friend;
    }


    @Override
    protected void onPostExecute(DataFromServer data)
    {
        if(data != null && data.isSuccess())
        {
            // onGroupsLoaded is not called on failure or when the list is empty.
            if(groups != null && groups.size() > 0)
            {
                onGroupsLoaded(groups);
            }
        }
    }

    protected abstract void onGroupsLoaded(ArrayList<GroupEntity> groups);
    protected abstract void cacheGroups(ArrayList<GroupEntity> groups);
}
