package com.garmevex.wowchat.sdkinfo;

import android.content.Context;
import android.text.TextUtils;

import com.selsatec.android.widget.TipToast;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.sdkinfo.impl.OnRequestIsSucListener;

import app.core.task.GroupApi;
import app.util2.IntentFactory;
import app.wowchat.WowChatSdk;

/**
 * Submits a friend request in the background. On success it stores the returned roster entry,
 * opens that friend's screen and reports true. Every other outcome reports false to the listener.
 */
public class AddFriendForSdkTask extends DataLoadingAsyncTask<Object, Void, DataFromServer> {
    private final String TAG = AddFriendForSdkTask.class.getSimpleName();
    private OnRequestIsSucListener mOnRequestIsSucListener;
    public AddFriendForSdkTask(Context context, OnRequestIsSucListener onRequestIsSucListener) {
        super(context);
        mOnRequestIsSucListener = onRequestIsSucListener;
    }

    @Override
    protected DataFromServer doInBackground(Object... params) {
        // Expects four String params in this order. The casts are unchecked, so fewer than four,
        // or a non-String, throws here.
        return GroupApi.submitAddFriend((String)params[0],(String)params[1],(String)params[2],(String)params[3]);
    }

    @Override
    protected void onPostExecuteErrorImpl(DataFromServer dataFromServer) {
        if (dataFromServer!=null){
            if (!TextUtils.isEmpty(dataFromServer.getMessage())){
                TipToast.show(context, dataFromServer.getMessage(), TipToast.Level.FAIL);
            }
        }
        if (mOnRequestIsSucListener!=null){
            mOnRequestIsSucListener.onResult(false);
        }
    }

    @Override
    protected void onPostExecuteImpl(Object result) {

        if (result != null&&(result instanceof String))
        {
            // A String that does not parse as a roster element is read as a server reply, and its
            // message is shown as a failure toast.
            RosterElementEntity rosterElement = GroupApi.parseRosterElement((String)result);
            if (rosterElement != null)
            {
                //数据存储
                WowChatSdk.getInstance().getImHelper().getFriendsProvider().putFriend(context,rosterElement);
                context.startActivity(IntentFactory.createFriendIntent(context,rosterElement));
                if (mOnRequestIsSucListener!=null){
                    mOnRequestIsSucListener.onResult(true);
                }
            }else {
                // With no listener this branch returns at once, so no toast is shown either.
                if (mOnRequestIsSucListener==null )return;
                if(result instanceof String){
                    Gson gson = new Gson();
                    DataFromServer dfs = gson.fromJson((String) result, DataFromServer.class);
                    TipToast.show(context,dfs.getMessage(), TipToast.Level.FAIL);
                }
                mOnRequestIsSucListener.onResult(false);
            }
        }
        else
        {
            if (mOnRequestIsSucListener==null )return;
            mOnRequestIsSucListener.onResult(false);
        }
    }
}
