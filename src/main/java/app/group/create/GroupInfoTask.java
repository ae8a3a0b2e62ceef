/*
 * Looks up a group by group id and user id, with params in that order, and acts on the parsed
 * GroupEntity. If the user is no longer a member of a group whose type is not "4" or "5", the
 * group is removed from the local group cache and a hint dialog is shown. Otherwise the cache is
 * updated with the server copy, and a screen is chosen by group type. Failures are ignored.
 */
package app.group.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.logic.chat_group.bean.EnumMemberType;
import com.garmevex.wowchat.utils.view.CustomConfirmDialog;

import app.wowchat.WowChatSdk;
import app.core.task.GroupApi;
import com.zb.global.R;
import app.util2.AppLogger;

public class GroupInfoTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer>
{
	private static final String TAG = GroupInfoTask.class.getSimpleName();

	/**
	 * groupId and myUserId are kept only for the log lines in onPostExecuteImpl.
	 */
	private String groupId = null;
	private String myUserId = null;

	public GroupInfoTask(Activity p_context)
	{
		super(p_context, p_context.getString(R.string.general_loading));
	}

	@Override
	protected DataFromServer doInBackground(Object... params)
	{
		this.groupId = (String)params[0];
		this.myUserId = (String)params[1];
		return GroupApi.queryGroupInfo((String)params[0], (String)params[1]);
	}

	@Override
	protected void onPostExecuteImpl(Object returnObj) {
		boolean isNotInTheGroupApi = false;

		if(returnObj != null && returnObj instanceof String)
		{
			String json = (String)returnObj;
			GroupEntity groupInfo = GroupApi.parseGroupEntity(json);

			if(groupInfo != null)
			{
				// Types "4" and "5" skip the membership check, so they always take the update
				// branch even when myselfIsInGroup is false.
				if((!groupInfo.myselfIsInGroup()) && !"4".equals(groupInfo.getGroup_type()) && !"5".equals(groupInfo.getGroup_type())){
					AppLogger.info(TAG, "【查询群信息】gid="+groupId+", myUserId="+ myUserId + " 【结果：NO-我已不在此群内！】(尝试清除群列表缓存中的记录）");
					// Marks that the dialog should be shown once the branch finishes.
					isNotInTheGroupApi = true;
					// sdk中“群资料缓存着-清空”
					WowChatSdk.getInstance().getImHelper().getGroupsProvider().leaveGroup(this.context, groupInfo.getG_id());
				}else {
					AppLogger.info(TAG, "【查询群信息】gid="+groupId+", myUserId="+ myUserId + " 【结果：YES-我在此群内】(尝试更新群列表缓存中的信息为最新）");

					// 用服务端返回的最新群信息更新群列表缓存
					WowChatSdk.getInstance().getImHelper().getGroupsProvider().updateGroup(
							this.context, groupInfo);

					// Only types "1", "4" and "5" open a screen; any other type just refreshes the
					// cache.
					if("1".equals(groupInfo.getGroup_type())) {
						Intent intent = app.util2.IntentFactory.createGroupInfoIntent((Activity) this.context, groupInfo, groupInfo.getGroup_type());
						((Activity) this.context).startActivityForResult(intent, 1);
					}else if("4".equals(groupInfo.getGroup_type()) || "5".equals(groupInfo.getGroup_type())){
						//根据查询到的用户身份跳转指定界面
						if(!EnumMemberType.checkShiftOperation(groupInfo.getMemberTypeInGroup(), 0) && !EnumMemberType.checkShiftOperation(groupInfo.getMemberTypeInGroup(), 3)){

							Bundle bundle = new Bundle();
							bundle.putSerializable("__groupInfo__", groupInfo);
							bundle.putSerializable("__mMemberType__", groupInfo.getMemberTypeInGroup());

							Intent intent = app.util2.IntentFactory.createHotChatConsumerIntent((Activity) this.context, bundle);
							((Activity) this.context).startActivityForResult(intent, 1);
						}else {
							Intent intent = app.util2.IntentFactory.createHotChatInfoIntent((Activity) this.context, groupInfo, groupInfo.getMemberTypeInGroup());
							((Activity) this.context).startActivityForResult(intent, 1);
						}
					}
				}
			}
		}

		// The dialog is shown only after leaveGroup has been called. It has an empty title.
		if(isNotInTheGroupApi)
		{
			CustomConfirmDialog.showConfirmDialog(this.context, "", this.context.getResources().getString(R.string.wc_str_group_info_get_hint));
		}
	}


	/**
	 * Left empty, so a failed lookup gives the user no feedback.
	 */
	@Override
	protected void onPostExecuteErrorImpl(DataFromServer result) {
	}
}
