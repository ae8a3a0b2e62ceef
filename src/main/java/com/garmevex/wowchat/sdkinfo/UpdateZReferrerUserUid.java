/*
 * Submits one referrer uid string through GroupApi.updateReferrerUserUid and reports the outcome
 * to an optional result listener. An error response is logged, and the listener gets false with
 * the server message, or with null when there is no response object. A string payload of exactly
 * "1" gives true with null; any other payload gives false with null. A null payload triggers no
 * callback.
 */
package com.garmevex.wowchat.sdkinfo;

import android.content.Context;
import android.text.TextUtils;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.sdkinfo.impl.OnRequestResultListener;

import app.core.task.GroupApi;
import app.util2.AppLogger;

public class UpdateZReferrerUserUid extends DataLoadingAsyncTask<Object, Void, DataFromServer> {

    private OnRequestResultListener mOnRequestResultListener;
    public UpdateZReferrerUserUid(Context context,OnRequestResultListener onRequestResultListener) {
        super(context,false);
        mOnRequestResultListener = onRequestResultListener;

    }

    @Override
    protected DataFromServer doInBackground(Object... params) {
        // params[0] must be the referrer uid string.
        return GroupApi.updateReferrerUserUid((String)params[0]);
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
            // The server message, when present, is the only data passed to the listener on
            // failure.
            mOnRequestResultListener.onResult(false,dataFromServer != null ? dataFromServer.getMessage() : null);
        }

    }

    @Override
    protected void onPostExecuteImpl(Object result) {
        // A null payload triggers no callback at all.
        if (result != null){
            if (result instanceof String)
            {
                // Only the exact string "1" is success; for example, "0" reports false.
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
