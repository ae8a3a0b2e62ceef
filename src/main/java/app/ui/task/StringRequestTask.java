/*
 * Sends a request built from three string arguments in the background. It reports only success or
 * failure to the listener, and shows any non-empty server error message as a failure toast.
 */
package app.ui.task;

import android.content.Context;
import android.text.TextUtils;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.TipToast;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.sdkinfo.impl.OnRequestIsSucListener;

import app.core.task.GroupApi;

/**
 * 字符串请求任务
 */
public class StringRequestTask extends DataLoadingAsyncTask<Object, Void, DataFromServer> {
	private OnRequestIsSucListener listener;

	public StringRequestTask(Context context, OnRequestIsSucListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	protected DataFromServer doInBackground(Object... args) {
		// Needs at least three execute arguments, all Strings, or the indexing or casting throws.
		return GroupApi.submitStringRequest((String)args[0], (String)args[1], (String)args[2]);
	}

	@Override
	protected void onPostExecuteErrorImpl(DataFromServer result) {
		// An empty message shows no toast but still reports false.
		if (result != null && !TextUtils.isEmpty(result.getMessage())) {
			TipToast.show(this.context, result.getMessage(), TipToast.Level.FAIL);
		}
		if (listener != null) {
			listener.onResult(false);
		}
	}

	@Override
	protected void onPostExecuteImpl(Object result) {
		// The returned payload is ignored; any success completion reports true.
		if (listener != null) {
			listener.onResult(true);
		}
	}
}
