/*
 * Looks up a roster entry for one source uid string through GroupApi.queryWowInfoBySourceUid and
 * hands it to an optional result listener. It extends DataLoadingAsyncTask without type arguments,
 * so doInBackground takes an Object array and returns Object. An error response is logged and
 * reported as false with null. A success payload other than "0" is decoded by Gson into a
 * RosterElementEntity and reported as true with that entity.
 */
package com.garmevex.wowchat.sdkinfo;

import android.content.Context;
import android.text.TextUtils;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.sdkinfo.impl.OnRequestResultListener;

import app.core.task.GroupApi;
import app.util2.AppLogger;

public class GetWowInfoBySourceUidTask extends DataLoadingAsyncTask {
    private OnRequestResultListener mOnRequestResultListener;
    public GetWowInfoBySourceUidTask(Context context, OnRequestResultListener onRequestResultListener) {
        super(context,false);
        mOnRequestResultListener = onRequestResultListener;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // objects[0] must be the source uid string.
        return GroupApi.queryWowInfoBySourceUid((String)objects[0]);
    }

    @Override
    protected void onPostExecuteErrorImpl(DataFromServer dataFromServer) {
        if (dataFromServer!=null){
            if (!TextUtils.isEmpty(dataFromServer.getMessage())){
                // Only logged under "debug"; no toast is shown.
                AppLogger.debug("debug", dataFromServer.getMessage());
            }
        }
        if (mOnRequestResultListener != null){
            mOnRequestResultListener.onResult(false, null);
        }

    }

    @Override
    protected void onPostExecuteImpl(Object result) {
        // A null payload triggers no callback.
        if (result != null){
            RosterElementEntity rosterElementEntity = null;
            // "0" means "no matching entry" and is reported as false with null.
            if (!"0".equals((String)result)) {
                rosterElementEntity = new Gson().fromJson((String) result, RosterElementEntity.class);
            }
            // If the payload is the JSON literal null, Gson returns null, and that is also
            // reported as failure.
            if (rosterElementEntity != null) {
                if (mOnRequestResultListener != null)
                    mOnRequestResultListener.onResult(true,rosterElementEntity);

            } else {
                if (mOnRequestResultListener != null){
                    mOnRequestResultListener.onResult(false,null);
                }
            }
        }

    }
}
