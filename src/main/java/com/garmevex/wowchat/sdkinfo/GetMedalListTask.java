/*
 * Loads the medal list from GroupApi.queryMedalList and passes it to an optional result listener.
 * The class is declared without public, so only classes in this package can start it. An error
 * response shows the server message as a failure toast and reports false with null. A success
 * payload other than "0" is decoded directly with Gson into an ArrayList of MedalBean and reported
 * as true with that list.
 */
package com.garmevex.wowchat.sdkinfo;

import android.content.Context;
import android.text.TextUtils;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.TipToast;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garmevex.wowchat.sdkinfo.bean.MedalBean;
import com.garmevex.wowchat.sdkinfo.impl.OnRequestResultListener;

import app.core.task.GroupApi;

import java.util.ArrayList;

class GetMedalListTask extends DataLoadingAsyncTask<Object, Void, DataFromServer> {
    private OnRequestResultListener mOnRequestResultListener;
    public GetMedalListTask(Context context,OnRequestResultListener onRequestResultListener) {
        super(context,false);
        mOnRequestResultListener = onRequestResultListener;
    }

    @Override
    protected DataFromServer doInBackground(Object... params) {
        // Takes no parameters; anything passed to execute is ignored.
        return GroupApi.queryMedalList();
    }

    @Override
    protected void onPostExecuteErrorImpl(DataFromServer dataFromServer) {
        if (dataFromServer != null) {
            if (!TextUtils.isEmpty(dataFromServer.getMessage())) {
                // Unlike the tasks that only log, this shows the server's message to the user.
                TipToast.show(context, dataFromServer.getMessage(), TipToast.Level.FAIL);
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
            ArrayList<MedalBean> medalBeanArray = null;
            // "0" means "no list" and skips decoding, which leads to a false report.
            if (!"0".equals((String)result)) {
                // The anonymous TypeToken subclass keeps the generic element type at runtime, so
                // Gson builds MedalBean objects rather than generic maps.
                medalBeanArray = new Gson().fromJson((String) result, new TypeToken<ArrayList<MedalBean>>() {}.getType());
            }
            // If the payload is the JSON literal null, Gson returns null, and that is reported as
            // failure.
            if (medalBeanArray != null) {
                if (mOnRequestResultListener != null)
                    mOnRequestResultListener.onResult(true,medalBeanArray);

            } else {
                if (mOnRequestResultListener != null){
                    mOnRequestResultListener.onResult(false,null);
                }
            }
        }

    }
}
