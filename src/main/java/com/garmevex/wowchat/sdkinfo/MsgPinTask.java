/*
 * Sends a message pin request with five string arguments through GroupApi.submitMsgPin and reports
 * the outcome to an optional result listener. An error response is logged, and the listener gets
 * false with the server message, or with null when there is no response object. A success payload
 * counts as success only when it is the string "1". Any other string, or a non-string payload,
 * reports false with null. A null payload reports nothing.
 */
package com.garmevex.wowchat.sdkinfo;

import android.content.Context;
import android.text.TextUtils;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.sdkinfo.impl.OnRequestResultListener;

import app.core.task.GroupApi;
import app.util2.AppLogger;

public class MsgPinTask extends DataLoadingAsyncTask<Object, Void, DataFromServer> {

    private OnRequestResultListener mOnRequestResultListener;
    public MsgPinTask(Context context, OnRequestResultListener onRequestResultListener) {
        super(context,false);
        mOnRequestResultListener = onRequestResultListener;
    }

    @Override
    protected DataFromServer doInBackground(Object... params) {
        // All five params must be strings, in the order submitMsgPin expects.
        return GroupApi.submitMsgPin((String) params[0],(String) params[1],(String) params[2],(String) params[3],(String) params[4]);
    }

    @Override
    protected void onPostExecuteErrorImpl(DataFromServer dataFromServer) {
        if (dataFromServer!=null){
            if (!TextUtils.isEmpty(dataFromServer.getMessage())){
                AppLogger.debug("debug", dataFromServer.getMessage());
            }
        }
        if (mOnRequestResultListener!=null){
            // Failures here carry the server text as the second argument, for example false with
            // that message, while the success-path callbacks always pass null.
            mOnRequestResultListener.onResult(false, dataFromServer != null ? dataFromServer.getMessage() : null);
        }

    }

    @Override
    protected void onPostExecuteImpl(Object result) {
        // A null payload triggers no callback at all.
        if (result != null){
            if (result instanceof String)
            {
                // Only the exact string "1" is success; for example, "0" or "true" report false.
                if ("1".equals((String) result))
                {
                    //请求成功
                    if (mOnRequestResultListener==null )return;
                    // Success carries no data, so the second argument is null.
                    mOnRequestResultListener.onResult(true,null);
                }
                else
                {
                    //请求失败
                    if (mOnRequestResultListener==null )return;
                    mOnRequestResultListener.onResult(false,null);
                }
            }
            else
            {
                //请求失败
                if (mOnRequestResultListener==null )return;
                // A non-string payload is treated as failure without being inspected.
                mOnRequestResultListener.onResult(false,null);
            }
        }

    }
}
