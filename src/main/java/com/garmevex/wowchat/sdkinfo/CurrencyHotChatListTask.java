/*
 * Fetches a list of CurrencyHotChatBean entries through GroupApi.queryCurrencyHotChatList and
 * hands it to an optional result listener. An error response is only logged, and the listener gets
 * false with null. A success payload of "0", or one that GroupApi.parseCurrencyHotChatList turns
 * into null, also gives false with null. A parsed list gives true with the list. No UI is shown at
 * any point.
 */
package com.garmevex.wowchat.sdkinfo;

import android.content.Context;
import android.text.TextUtils;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.sdkinfo.bean.CurrencyHotChatBean;
import com.garmevex.wowchat.sdkinfo.impl.OnRequestResultListener;

import app.core.task.GroupApi;
import app.util2.AppLogger;

import java.util.ArrayList;

public class CurrencyHotChatListTask extends DataLoadingAsyncTask<Object, Void, DataFromServer> {
    private OnRequestResultListener mOnRequestResultListener;
    public CurrencyHotChatListTask(Context context, OnRequestResultListener onRequestResultListener) {
        super(context,false);
        mOnRequestResultListener = onRequestResultListener;
    }

    @Override
    protected DataFromServer doInBackground(Object... params) {
        // Takes no parameters; anything passed to execute is ignored.
        return GroupApi.queryCurrencyHotChatList();
    }

    @Override
    protected void onPostExecuteErrorImpl(DataFromServer dataFromServer) {
        if (dataFromServer!=null){
            if (!TextUtils.isEmpty(dataFromServer.getMessage())){
                // Logged under the tag "debug" instead of shown, so the user sees nothing on
                // failure.
                AppLogger.debug("debug", dataFromServer.getMessage());
            }
        }
        if (mOnRequestResultListener != null){
            mOnRequestResultListener.onResult(false, null);
        }

    }

    @Override
    protected void onPostExecuteImpl(Object result) {
        // A null payload triggers no callback at all.
        if (result != null){
            ArrayList<CurrencyHotChatBean> currencyHotChatlist = null;
            // "0" is treated as "no data" and is never parsed; for example, a payload of "0"
            // leaves the list null, so the listener gets false.
            if (!"0".equals((String)result)) {
                currencyHotChatlist = GroupApi.parseCurrencyHotChatList((String)result);
            }
            // Success depends only on the list being non-null, not on its size.
            if (currencyHotChatlist != null) {
                if (mOnRequestResultListener != null)
                    mOnRequestResultListener.onResult(true,currencyHotChatlist);

            } else {
                if (mOnRequestResultListener != null){
                mOnRequestResultListener.onResult(false,null);
                }
            }
        }

    }
}
