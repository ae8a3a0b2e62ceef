/*
 * Submits a scanned login code to the server in the background through GroupApi.scanLogin while a
 * loading message is shown, then reports the outcome. A server error message is shown as a failure
 * toast, a String reply as a success toast, and any other reply is only logged.
 */
package com.garmevex.wowchat.sdkinfo;

import android.content.Context;
import android.text.TextUtils;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.TipToast;
import com.selsatec.framework.dto.DataFromServer;

import com.zb.global.R;
import app.core.task.GroupApi;
import app.util2.AppLogger;

/************************************************
 * @file: ZbScanLoginTask
 * @description: 提交扫码登录
 ***********************************************/
public class ZbScanLoginTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer> {
	private static final String TAG = ZbScanLoginTask.class.getSimpleName();


	public ZbScanLoginTask(Context context)
	{
	    // The loading text comes from a string resource, so it follows the app language.
	    super(context, context.getString(R.string.main_more_version_check_loading));
	}
	
	@Override
	protected DataFromServer doInBackground(Object... params) {

		// With no params, no request is made and the result is null.
		if (params == null || params.length == 0)
			return null;

		// Only the first param is used, converted with toString.
		return GroupApi.scanLogin(params[0].toString());
	}

	@Override
	protected void onPostExecuteErrorImpl(DataFromServer result) {
		// The failure toast is shown only when the server supplied a non-empty message.
		if(result != null && !TextUtils.isEmpty(result.getMessage()))
			TipToast.show(context, result.getMessage(), TipToast.Level.FAIL);
	}


	@Override
	protected void onPostExecuteImpl(Object result) {
		try {
			// Any String reply counts as success; its content is only logged.
			if (result instanceof String) {
				AppLogger.debug(TAG, "服务端返回的，result=" + result);
				TipToast.show(context, "login succeeded", TipToast.Level.OK);
			} else {
				AppLogger.debug(TAG, "服务端返回了无效的登陆反馈信息，result=" + result);
			}
		} catch (Exception e) {
			// Any exception thrown while handling the reply ends in a generic failure toast
			// instead of propagating.
			e.printStackTrace();
			AppLogger.debug(TAG, "解析异常了====" + result.toString());
			TipToast.show(context, "扫码异常，请检查网络或者重新扫码!", TipToast.Level.FAIL);
		}
	}
}
