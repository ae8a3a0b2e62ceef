/*
 * Sends two strings to GroupApi.updateCurrencyInfo and gives the caller no way to learn the
 * outcome, since there is no listener. An error response with a server message shows that message
 * as a failure toast.
 */
package com.garmevex.wowchat.sdkinfo;

import android.content.Context;
import android.text.TextUtils;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.TipToast;
import com.selsatec.framework.dto.DataFromServer;

import app.core.task.GroupApi;

public class UpdateCurrencyInfoTask extends DataLoadingAsyncTask<Object, Void, DataFromServer> {

    public UpdateCurrencyInfoTask(Context context) {
        super(context,false);
    }

    @Override
    protected DataFromServer doInBackground(Object... params) {
        // Both params must be strings, in the order updateCurrencyInfo expects.
        return GroupApi.updateCurrencyInfo((String) params[0],(String) params[1]);
    }

    @Override
    protected void onPostExecuteErrorImpl(DataFromServer dataFromServer) {
        if (dataFromServer!=null){
            if (!TextUtils.isEmpty(dataFromServer.getMessage())){
                // Shown only when the server supplied non-empty text; an error with no message
                // passes silently.
                TipToast.show(context, dataFromServer.getMessage(), TipToast.Level.FAIL);
            }
        }
    }

    @Override
    protected void onPostExecuteImpl(Object result) {
        if (result != null && result instanceof String){
            if("000000".equals((String) result)) {//修改成功

            } else {

            }
        }
    }
}
