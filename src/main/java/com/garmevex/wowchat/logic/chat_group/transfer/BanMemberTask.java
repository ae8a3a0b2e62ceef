package com.garmevex.wowchat.logic.chat_group.transfer;

import android.content.Context;
import android.text.TextUtils;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.TipToast;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.sdkinfo.impl.OnRequestIsSucListener;

import app.core.task.GroupApi;

/**
 * Bans a member from speaking in a group or lifts the ban: execute(gid, uid, "0" ban / "1" lift,
 * Long milliseconds, -1 until lifted). The listener hears true only for the reply "1".
 */
public class BanMemberTask extends DataLoadingAsyncTask {

    private OnRequestIsSucListener listener;

    public BanMemberTask(Context ctx, OnRequestIsSucListener listener) {
        super(ctx);
        this.listener = listener;
    }

    @Override
    protected DataFromServer doInBackground(Object... params) {
        return GroupApi.submitBanMember((String) params[0], (String) params[1], (String) params[2], (Long) params[3]);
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
        if (listener != null) {
            listener.onResult("1".equals(t));
        }
    }
}
