/*
 * Background task that sends a plugin template message through GroupApi, then records the sent
 * message locally from the server's reply. The reply JSON becomes a SendMsgPluginBean, and its
 * body m is parsed again as MsgPluginMBean only to choose the stored message type. A non-empty
 * group id saves to group history and updates that group's alarm entry. Otherwise a non-empty user
 * id saves to the one-to-one chat and updates the roster alarm with the friend given at
 * construction.
 */
package com.garmevex.wowchat.logic.pluginlist;

import android.content.Context;
import android.text.TextUtils;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.TipToast;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.logic.alarm.AlarmsProvider;
import com.garmevex.wowchat.logic.chat_friend.message_view.ChatMessageUtils;
import com.garmevex.wowchat.logic.chat_friend.meta.ChatMsgEntity;
import com.garmevex.wowchat.logic.chat_group.message.GroupMessageHelper;
import com.garmevex.wowchat.sdkinfo.CreatGroupChatForSdkTask;

import app.wowchat.WowChatSdk;
import app.core.task.GroupApi;
import app.util2.AppLogger;

/**
 * 发送插件模板消息
 * 
 */
public class SendMsgPluginTask extends DataLoadingAsyncTask<String, Void, DataFromServer>
{
    private final String TAG = CreatGroupChatForSdkTask.class.getSimpleName();
    
    private Context mContext;
    
    private String mSenderId;
    
    private RosterElementEntity mFriendInfoForInit;
    
    /**
     * Leaves mFriendInfoForInit null, and that null is what the one-to-one branch passes to
     * sendMessageToRoster.
     */
    public SendMsgPluginTask(Context context, String senderId)
    {
    	super(context);
        this.mContext = context;
        this.mSenderId= senderId;
    }
    
    public SendMsgPluginTask(Context context, String senderId, RosterElementEntity friendInfoForInit)
    {
        super(context);
        this.mContext = context;
        this.mSenderId = senderId;
        this.mFriendInfoForInit = friendInfoForInit;
    }

    @Override
    protected DataFromServer doInBackground(String... params)
    {
        // execute needs at least three strings, passed by position, and fewer throws
        // ArrayIndexOutOfBoundsException on the background thread.
        return GroupApi.sendMsgPlugin(params[0], params[1],params[2]);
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
        if (result != null)
        {
            if ("0".equals(result))
            {
                AppLogger.debug(TAG,"发送插件模板消息失败");
            }
            else
            {
            	// The local user's type and label index are copied into each entity saved below.
            	RosterElementEntity fromUser = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
            	
            	SendMsgPluginBean entity = new Gson().fromJson(result,SendMsgPluginBean.class);
            	// As the senders store it: template "open_template_id_002" (trade info) as 31, whose
            	// layout the chat lists bind it with, and any other template as 26.
            	MsgPluginMBean pluginBody = new Gson().fromJson(entity.m, MsgPluginMBean.class);
            	// Example: a body with templateId "open_template_id_002" gives 31, while a missing
            	// templateId or a body that parses to null gives 26.
            	int pluginMsgType = pluginBody != null && "open_template_id_002".equals(pluginBody.getTemplateId()) ? 31 : 26;
                
                // The group id wins when both targets are set, and when neither is set nothing is
                // saved.
                if(!TextUtils.isEmpty(entity.toGroupId))
                {
                	// Targets the group id, uses a zero long argument and the server's
                	// fingerprint, and marks the entity with send status 1 before it is stored.
                	GroupMessageHelper.saveSentMessage(context,entity.toGroupId, ChatMsgEntity.createMsgEntity(entity.toGroupId,
                    		mSenderId,"我", pluginMsgType,
                    		   entity.m ,0L, entity.fingerPrint,fromUser.getUserType(),fromUser.getShowLabelIndex()).setSendStatus(1));
                	
                	GroupEntity groupInfo = WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(context, entity.toGroupId);
                	// The alarm entry gets the group's name looked up locally and the raw plugin
                	// body as its text.
                	AlarmsProvider.updateGroupChatAlarm(context, 9,
                	        entity.toGroupId, groupInfo.getG_name(), entity.m);
                }
                else if(!TextUtils.isEmpty(entity.toUserUid))
                {
                	ChatMessageUtils.saveEntity(context, 
							                		ChatMsgEntity.createMsgEntity(entity.toUserUid,
							                		mSenderId,"我", pluginMsgType, 
							                		 entity.m,0L,entity.fingerPrint,fromUser.getUserType(),fromUser.getShowLabelIndex())
						                		.setSendStatus(1));
                	// Same body and constants as the group branch, but the roster entry comes from
                	// the constructor's friend argument.
                	AlarmsProvider.sendMessageToRoster(context, mFriendInfoForInit, entity.m,
                			9, 0);
                 }
            }
        }
    }
}
