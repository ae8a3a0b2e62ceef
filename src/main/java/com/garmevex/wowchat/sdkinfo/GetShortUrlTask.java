/*
 * Asks the server for the short form of one string through GroupApi.queryShortUrl and passes only
 * the short URL text to an optional result listener. An error response is logged and reported as
 * false with null. A success payload other than "0" is mapped by Gson onto ShortUrlBean, and its
 * getShortUrl value is reported with true.
 */
package com.garmevex.wowchat.sdkinfo;

import android.content.Context;
import android.text.TextUtils;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.garmevex.wowchat.sdkinfo.bean.ShortUrlBean;
import com.garmevex.wowchat.sdkinfo.impl.OnRequestResultListener;

import app.core.task.GroupApi;
import app.util2.AppLogger;

public class GetShortUrlTask extends DataLoadingAsyncTask<Object, Void, DataFromServer> {
    private OnRequestResultListener mOnRequestResultListener;
    public GetShortUrlTask(Context context, OnRequestResultListener onRequestResultListener) {
        super(context,false);
        mOnRequestResultListener = onRequestResultListener;
    }

    @Override
    protected DataFromServer doInBackground(Object... params) {
        // params[0] must be the single string argument that queryShortUrl takes.
        return GroupApi.queryShortUrl((String) params[0]);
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
            ShortUrlBean shortUrlBean = null;
            // "0" means "no result", leaves the bean null and leads to a false report.
            if (!"0".equals((String)result)) {
                shortUrlBean = new Gson().fromJson((String) result, ShortUrlBean.class);
            }
            if (shortUrlBean != null) {
                if (mOnRequestResultListener != null)
                    mOnRequestResultListener.onResult(true,shortUrlBean.getShortUrl());

            } else {
                if (mOnRequestResultListener != null){
                    mOnRequestResultListener.onResult(false,null);
                }
            }
        }

    }
}
