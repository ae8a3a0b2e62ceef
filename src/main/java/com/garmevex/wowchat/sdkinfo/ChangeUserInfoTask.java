/*
 * Submits a user-info update with two string arguments through GroupApi.updateUserInfo and tells
 * an optional listener whether it succeeded. An error response shows the server's message in a
 * failure toast, if there is one, and then reports false. A success payload reports true only when
 * it is exactly "1"; any other payload reports false.
 */
package com.garmevex.wowchat.sdkinfo;

import android.content.Context;
import android.text.TextUtils;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.TipToast;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.sdkinfo.impl.OnRequestIsSucListener;

import com.zb.global.R;
import app.core.task.GroupApi;

public class ChangeUserInfoTask extends DataLoadingAsyncTask<Object, Void, DataFromServer> {

    private OnRequestIsSucListener mOnRequestIsSucListener;
    public ChangeUserInfoTask(Context context, OnRequestIsSucListener onRequestIsSucListener) {
        super(context);
        mOnRequestIsSucListener = onRequestIsSucListener;
    }

    @Override
    protected DataFromServer doInBackground(Object... params) {
        // Both params must be strings; they go to updateUserInfo in the order given.
        return GroupApi.updateUserInfo((String) params[0],(String) params[1]);
    }

    @Override
    protected void onPostExecuteErrorImpl(DataFromServer dataFromServer) {
        if (dataFromServer!=null){
            if (!TextUtils.isEmpty(dataFromServer.getMessage())){
                // Shown only when the message is non-empty; the listener is notified regardless.
                TipToast.show(context, dataFromServer.getMessage(), TipToast.Level.FAIL);
            }
        }

        if (mOnRequestIsSucListener!=null){
            mOnRequestIsSucListener.onResult(false);
        }

    }

    @Override
    protected void onPostExecuteImpl(Object result) {
        // A null result lands in the else branch, because equals on the literal returns false for
        // null; for example "0" or null both report false.
        if ("1".equals((String)result)) {//修改成功
            String successInform = context.getResources().getString(R.string.user_info_update_success);
            // Without a listener there is nothing more to do, since the outcome is reported only
            // through the callback.
            if (mOnRequestIsSucListener==null )return;
            mOnRequestIsSucListener.onResult(true);
        } else {
            String successInform = context.getResources().getString(R.string.wc_general_faild);
            if (mOnRequestIsSucListener==null )return;
            mOnRequestIsSucListener.onResult(false);
        }
    }
}
