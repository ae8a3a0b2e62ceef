/*
 * Creates an order group chat on the server and moves the user into it. doInBackground stores the
 * OrderInfoBean argument in a field and sends it to GroupApi.createGroupChat, together with the
 * by-order-id flag fixed at construction. The success hook reads that same field to name the group
 * and build the chat intent, so it depends on the background step having run first. A payload that
 * does not parse as a group brings up a confirm dialog. A parsed group is renamed, tagged with the
 * order id, saved to the local groups provider and then opened. Errors only show a toast, and no
 * listener is involved.
 */
package com.garmevex.wowchat.sdkinfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.TipToast;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.sdkinfo.bean.OrderInfoBean;
import com.garmevex.wowchat.utils.view.CustomConfirmDialog;

import com.zb.global.R;
import app.wowchat.WowChatSdk;
import app.core.task.GroupApi;
import app.util2.IntentFactory;

public class CreatGroupChatForSdkTask extends DataLoadingAsyncTask<Object, Void, DataFromServer> {
    private final String TAG = CreatGroupChatForSdkTask.class.getSimpleName();
    /**
     * Holds the constructor's context, which is also handed to the base class; it is used for
     * toasts, the dialog and starting the chat screen.
     */
    private Context mContext;
    /**
     * Set in doInBackground and read in onPostExecuteImpl, so it stays null until the background
     * step has run.
     */
    private OrderInfoBean mOrderInfoBean;
    /**
     * Passed unchanged to createGroupChat, which decides how it shapes the request.
     */
    private boolean mIsByOrderId;

    public CreatGroupChatForSdkTask(Context context,boolean isByOrderId) {
        super(context);
        mContext = context;
        mIsByOrderId = isByOrderId;
    }

    @Override
    protected DataFromServer doInBackground(Object... params) {
        // params[0] must be an OrderInfoBean, or the cast fails.
        mOrderInfoBean = (OrderInfoBean)params[0];
        return GroupApi.createGroupChat(mOrderInfoBean,mIsByOrderId);
    }

    @Override
    protected void onPostExecuteErrorImpl(DataFromServer dataFromServer) {
        if (dataFromServer != null) {
            if (!TextUtils.isEmpty(dataFromServer.getMessage())){
                TipToast.show(mContext, dataFromServer.getMessage(), TipToast.Level.FAIL);
            }
        }

    }

    @Override
    protected void onPostExecuteImpl(Object result) {
        // A null payload ends the task without any message or navigation.
        if (result != null)
        {
            // The payload must be a string for this cast to succeed.
            GroupEntity group = GroupApi.parseGroupEntity((String) result);
            if (group == null)
            {
                //错误信息提示
                CustomConfirmDialog.showConfirmDialog(
                        mContext,
                        mContext.getResources().getString(R.string.wc_general_error),
                        mContext.getResources().getString(R.string.general_goto_chat_failed),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        }).setTvColor();
            }
            else
            {
                //跳转到群聊界面
                group.setG_name(mOrderInfoBean.getCounterpartyNickname());
                // Before the group is saved locally, the server's group name is replaced by the
                // counterparty nickname and the order id is stored as the open group id.
                group.setOpenGroupId(mOrderInfoBean.getOrderId());
                //更新本地群聊数据
                WowChatSdk.getInstance().getImHelper().getGroupsProvider().addGroup(context, group);
                // The chat screen receives the group id, the overriding name and the whole order
                // bean.
                mContext.startActivity(
                        IntentFactory.createOrderGroupChatIntent(mContext,
                                group.getG_id(),
                                group.getG_name(),
                                mOrderInfoBean
                        ));
            }
        }
    }
}
