/*
 * Background task that fetches the supported message-plugin list from the server. On success it
 * parses the returned JSON string into a PluginListBean and stores it on the SDK instance. An
 * error result shows a failure toast with the server's message, while a "0" result or a JSON parse
 * error is only logged and leaves the stored list unchanged.
 */
package com.garmevex.wowchat.logic.pluginlist;

import android.content.Context;
import android.text.TextUtils;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.TipToast;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.garmevex.wowchat.sdkinfo.CreatGroupChatForSdkTask;

import app.wowchat.WowChatSdk;
import app.core.task.GroupApi;
import app.util2.AppLogger;
import app.util2.CommonUtils2;

/**
 * 拉取插件消息支持列表
 */
public class RequestMsgPluginListTask extends DataLoadingAsyncTask<String, Void, DataFromServer>
{
    private final String TAG = CreatGroupChatForSdkTask.class.getSimpleName();
    
    private Context mContext;

    public RequestMsgPluginListTask(Context context)
    {
        super(context, false);
        this.mContext = context;
    }

    @Override
    protected DataFromServer doInBackground(String... params)
    {
        // Takes no parameters, so any strings passed to execute are ignored.
        return GroupApi.requestMsgPluginList();
    }

    @Override
    protected void onPostExecuteErrorImpl(DataFromServer result)
    {
        if (result != null)
        {
            if (!TextUtils.isEmpty(result.getMessage()))
            {
                TipToast.show(mContext, result.getMessage(),
                        TipToast.Level.FAIL);
            }
        }
    }

    @Override
    protected void onPostExecuteImpl(Object data)
    {
        String result = (String) data;
        // A null result does nothing, and the exact string "0" is treated as failure.
        if (result != null)
        {
            if ("0".equals(result))
            {
                AppLogger.debug(TAG,"拉取消息插件列表失败");
            }
            else
            {
                try
                {
                    // Gson maps the keys orderPluginList and servicePluginList by field name.
                    // Malformed JSON throws JsonSyntaxException, which is logged, while a body of
                    // JSON null yields a null entity that is still passed to setPluginList.
                    PluginListBean entity = new Gson().fromJson(result, PluginListBean.class);
                    WowChatSdk.getInstance().setPluginList(entity);
                }
                catch (JsonSyntaxException e)
                {
                    CommonUtils2.logError(e);
                }

            }
        }
    }
}
