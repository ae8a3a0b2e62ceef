/*
 * Fetches a user's profile in the background through GroupApi.queryFriendInfo, with params in the
 * order Boolean, String, String. The third param is kept as userNo. When the reply parses into a
 * RosterElementEntity, the entity gets source info and the friend info screen opens with request
 * code 20. On error, a non-empty server message is shown as a failure toast.
 */
package app.group.create;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.TipToast;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;

import app.core.task.GroupApi;
import com.zb.global.R;

/**
 * 异步查询对方信息，成功后打开对应页面
 *
 */
public class ChatOpenTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer>
{
	/**
	 * Set in doInBackground and read later by applySourceInfo, so it is only valid after the
	 * background step has run.
	 */
	private String userNo = null;
	//允许调用方指定来源
	private String sourceType = "";
	private String sourceExtend = "";

	public ChatOpenTask(Context context, String sourceType)
	{
		super(context, context.getString(R.string.general_loading));
		this.sourceType = sourceType;
	}
	public ChatOpenTask(Context context, String sourceType, String sourceExtend)
	{
		super(context, context.getString(R.string.general_loading));
		this.sourceType = sourceType;
		this.sourceExtend = sourceExtend;
	}


	@Override
	protected DataFromServer doInBackground(Object... params)
	{
		userNo = (String)params[2];
		return GroupApi.queryFriendInfo((Boolean)params[0], (String)params[1], (String)params[2]);
	}


	/**
	 * 给指定的RosterElementEntity对象补充“来源”信息
	 *
	 * @param ue 要保存到里面的目标信息
	 */
	private void applySourceInfo(RosterElementEntity ue) {
		// With an empty sourceType, both the source type and the extension are left untouched.
		if (!TextUtils.isEmpty(sourceType)) {
			// 查询的号码与对方的号码相同时，来源标为"5"
			if (userNo.equals(ue.getWowchat_no())) {
				ue.setSourceType("5");
			} else {
				ue.setSourceType(sourceType);
			}

			// sourceExtend is copied only when sourceType is "1"; for other types it is left
			// unset.
			if (sourceType.equals("1")) {
				ue.setSourceExtend(sourceExtend);
			}
		}
	}


	@Override
	protected void onPostExecuteImpl(Object returnObj) {
		// A null or non-String result is ignored, and no screen opens.
		if(returnObj != null && returnObj instanceof String)
		{
			String friendUid = (String)returnObj;
			RosterElementEntity ue = GroupApi.parseRosterElement(friendUid);
			if(ue != null)
			{
				applySourceInfo(ue);

				// The context is cast to Activity, so this task must be built with an Activity or
				// the cast throws.
				Intent intent = app.util2.IntentFactory.createFriendInfoIntent((Activity)this.context, ue);
				((Activity)this.context).startActivityForResult(intent, 20);
			}
		}
	}


	@Override
	protected void onPostExecuteErrorImpl(DataFromServer result) {
		if(result != null)
		{
			if(!TextUtils.isEmpty(result.getMessage()))
			{
				TipToast.show(context, result.getMessage(), TipToast.Level.FAIL);
			}
		}
	}
}
