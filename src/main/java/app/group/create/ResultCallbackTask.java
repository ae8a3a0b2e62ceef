/*
 * Runs the same friend-info query as ChatOpenTask, with params in the order Boolean, String,
 * String. Instead of opening a screen, it reports the outcome to the OnRequestResultListener. A
 * null listener is allowed and is then skipped.
 */
package app.group.create;

import android.content.Context;
import android.text.TextUtils;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.sdkinfo.impl.OnRequestResultListener;

import app.core.task.GroupApi;
import com.zb.global.R;

public class ResultCallbackTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer>
{
	private OnRequestResultListener resultListener;
	
	public ResultCallbackTask(Context context, OnRequestResultListener resultListener) {
		super(context, context.getString(R.string.general_loading));
		this.resultListener = resultListener;
	}

	
	@Override
	protected DataFromServer doInBackground(Object... params) {
		return GroupApi.queryFriendInfo((Boolean)params[0], (String)params[1], (String)params[2]);
	}
	
	
	@Override
	protected void onPostExecuteImpl(Object returnObj) {
		// A null or non-String result gives no listener callback at all.
		if(returnObj != null && returnObj instanceof String)
		{
			String friendUid = (String)returnObj;
			RosterElementEntity ue = null;
			// 返回"0"时不解析好友信息
			if(!"0".equals(friendUid)){
				ue = GroupApi.parseRosterElement(friendUid);
			}
			if(ue != null)
			{
				// 已查询到好友信息
				if(this.resultListener != null)
					this.resultListener.onResult(true, ue);
			}
			else
			{
				// 未查询到好友信息
				if(this.resultListener != null)
					this.resultListener.onResult(false, null);
			}
		}
	}
	
	
	/**
	 * On failure the listener is called with a false result.
	 */
	@Override
	protected void onPostExecuteErrorImpl(DataFromServer result) {
		// The server message is checked but never shown; the only effect is the listener callback
		// below.
		if(result != null)
		{
			if(!TextUtils.isEmpty(result.getMessage()))
			{
			}
		}
		if(this.resultListener != null)
			this.resultListener.onResult(false, null);
	}
}
