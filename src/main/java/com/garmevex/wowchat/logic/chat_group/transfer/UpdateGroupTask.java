/*
 * Sends a group update request to the server in the background and reports the outcome to an
 * optional listener as a boolean. onPostExecuteErrorImpl shows any server message as a failure
 * toast and reports false; onPostExecuteImpl reports true only when the returned value is the
 * string "1".
 */
package com.garmevex.wowchat.logic.chat_group.transfer;

import android.content.Context;
import android.text.TextUtils;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.TipToast;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.sdkinfo.impl.OnRequestIsSucListener;

import app.core.task.GroupApi;

public class UpdateGroupTask extends DataLoadingAsyncTask {

    private OnRequestIsSucListener listener;

    public UpdateGroupTask(Context ctx, OnRequestIsSucListener listener) {
        super(ctx);
        this.listener = listener;
    }

    @Override
    protected DataFromServer doInBackground(Object... params) {
        // Expects four Strings, passed to GroupApi.submitUpdateGroup in order; other types make
        // the casts throw.
        return GroupApi.submitUpdateGroup((String) params[0], (String) params[1], (String) params[2], (String) params[3]);
    }

    @Override
    protected void onPostExecuteErrorImpl(DataFromServer result) {
        if (result != null && !TextUtils.isEmpty(result.getMessage())) {
            TipToast.show(context, result.getMessage(), TipToast.Level.FAIL);
        }
        if (listener != null) {
            listener.onResult(false);
        }
    }

    @Override
    protected void onPostExecuteImpl(Object t) {
        // A null value gives false, because "1".equals(null) is false; a value that is not a
        // String makes the cast throw.
        if ("1".equals((String) t)) {
            if (listener != null) {
                listener.onResult(true);
            }
        } else {
            if (listener != null) {
                listener.onResult(false);
            }
        }
    }
}
