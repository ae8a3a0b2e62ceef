/*
 * Sends a group uid, a remark and a status to the server off the main thread through
 * GroupApi.updateZUserInfo, then reports the outcome to an optional OnRequestResultListener as a
 * success flag and a message. doInBackground takes the three values from its params, and the two
 * post-execute hooks turn the server reply into one listener call.
 */
package com.garmevex.wowchat.sdkinfo;

import android.content.Context;
import android.text.TextUtils;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.sdkinfo.impl.OnRequestResultListener;

import app.core.task.GroupApi;
import app.util2.AppLogger;

/************************************************
 * @description: 更新login注册人的用户信息
 ***********************************************/
public class UpdateZUserInfoTask extends DataLoadingAsyncTask<Object, Void, DataFromServer> {

	/**
	 * May be null; every callback checks it before use.
	 */
	private OnRequestResultListener mOnRequestResultListener;
	
	public UpdateZUserInfoTask(Context context, OnRequestResultListener l) {
        super(context, false);

        this.mOnRequestResultListener = l;
	}
	
	@Override
	protected DataFromServer doInBackground(Object... params) {
		// params must hold at least three Strings in this order; fewer throws
		// ArrayIndexOutOfBoundsException, and a non-String throws ClassCastException.
		String group_uid = (String)params[0];
		String c_remark = (String)params[1];
		String c_status = (String)params[2];
		return GroupApi.updateZUserInfo(group_uid, c_remark, c_status);
	}

	@Override
	protected void onPostExecuteErrorImpl(DataFromServer result) {
		if(result != null && !TextUtils.isEmpty(result.getMessage()))
			AppLogger.debug("debug", result.getMessage());
		
		if(mOnRequestResultListener != null) {
			// The message is null when the server returned no result object.
			mOnRequestResultListener.onResult(false, result != null ? result.getMessage() : null);
		}
	}

	@Override
	protected void onPostExecuteImpl(Object result) {
      
		// A null result produces no listener call at all.
		if(result != null) {
			// 服务端返回 "1" 表示成功
			if(result instanceof String && "1".equals((String)result)) {
    			if(mOnRequestResultListener != null)
    				mOnRequestResultListener.onResult(true, null);
    		}
    		else {
    			// Any other reply, such as "0" or a non-String object, is reported as failure
    			// without a message.
    			if(mOnRequestResultListener != null)
    				mOnRequestResultListener.onResult(false, null);
    		}
		}
	}
	
}
