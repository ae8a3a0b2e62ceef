/*
 * Submits a request built from two strings and an integer in the background. It tells the listener
 * only whether the request succeeded, and shows any non-empty server error message as a failure
 * toast.
 */
package app.ui.task;

import android.content.Context;
import android.text.TextUtils;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.TipToast;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.sdkinfo.impl.OnRequestIsSucListener;

import app.core.task.GroupApi;

public class IntegerRequestTask extends DataLoadingAsyncTask<Object, Void, DataFromServer>{
	private OnRequestIsSucListener listener;

	public IntegerRequestTask(Context context, OnRequestIsSucListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	protected DataFromServer doInBackground(Object... args) {
		// Arguments must be in the order String, String, Integer, or the casts throw.
		return GroupApi.submitIntegerRequest((String)args[0], (String)args[1], (Integer)args[2]);
	}

	@Override
	protected void onPostExecuteErrorImpl(DataFromServer result) {
		// An empty message shows no toast but still reports false.
		if(result != null && !TextUtils.isEmpty(result.getMessage())) {
			TipToast.show(this.context, result.getMessage(), TipToast.Level.FAIL);
		}
		if(this.listener != null){
			this.listener.onResult(false);
		}
	}

	@Override
	protected void onPostExecuteImpl(Object result) {

		// Success reports true without inspecting the returned payload.
		if(this.listener != null){
			this.listener.onResult(true);
		}
	}
}
