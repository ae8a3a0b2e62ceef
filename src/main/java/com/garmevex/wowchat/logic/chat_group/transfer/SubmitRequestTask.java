/*
 * Submits a group request in the background and hands the listener both a success flag and the raw
 * returned value. The constructor takes an Activity so it can pass the localized submitting text
 * to the base task. On the error path only the server message is shown as a toast and the listener
 * is not called; on success a String other than "[]" reports true, while "[]", null or a
 * non-String value reports false.
 */
package com.garmevex.wowchat.logic.chat_group.transfer;

import android.app.Activity;
import android.text.TextUtils;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.TipToast;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.sdkinfo.impl.OnRequestResultListener;

import app.core.task.GroupApi;
import com.zb.global.R;

/**
 * 提交群请求的异步任务
 */
public class SubmitRequestTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer> {

    private OnRequestResultListener listener;

    public SubmitRequestTask(Activity ctx, OnRequestResultListener listener) {
        super(ctx, ctx.getResources().getString(R.string.wc_general_submitting));
        this.listener = listener;
    }

    @Override
    protected DataFromServer doInBackground(Object... params) {
        // Expects three Strings, passed to GroupApi.submitGroupRequest in order.
        return GroupApi.submitGroupRequest((String) params[0], (String) params[1],
                (String) params[2]);
    }

    @Override
    protected void onPostExecuteErrorImpl(DataFromServer result) {
        if (result != null && !TextUtils.isEmpty(result.getMessage())) {
            TipToast.show(context, result.getMessage(), TipToast.Level.FAIL);
        }
    }

    @Override
    protected void onPostExecuteImpl(Object t) {
        if (t != null && t instanceof String) {
            if (!"[]".equals(t)) {
                listener.onResult(true, t);
            } else {
                listener.onResult(false, t);
            }
        } else {
            listener.onResult(false, t);
        }
    }
}
