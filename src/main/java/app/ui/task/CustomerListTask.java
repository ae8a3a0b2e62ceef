/*
 * Requests a customer list in the background using the string passed as the first execute
 * argument. It reports to the listener either true with a parsed roster list or false with null.
 * Both the error path and the success path report false when there is nothing usable.
 */
package app.ui.task;

import android.content.Context;
import android.text.TextUtils;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.sdkinfo.impl.OnRequestResultListener;

import app.core.task.GroupApi;
import app.util2.AppLogger;

import java.util.ArrayList;

public class CustomerListTask extends DataLoadingAsyncTask<Object, Void, DataFromServer> {

	private OnRequestResultListener listener;

	public CustomerListTask(Context context, OnRequestResultListener listener) {
		super(context, false);
		this.listener = listener;
	}

	@Override
	protected DataFromServer doInBackground(Object... args) {
		AppLogger.debug("Alex", "getCustomerList doInBackground " + args);
		// Only args[0] is read, and it must be a String or the cast throws.
		return GroupApi.getCustomerList((String)args[0]);
	}

	@Override
	protected void onPostExecuteErrorImpl(DataFromServer result) {
		AppLogger.debug("Alex", "getCustomerList onPostExecuteErrorImpl ");
		if (result != null && !TextUtils.isEmpty(result.getMessage())) {
			AppLogger.debug("Alex", result.getMessage());
		}
		if(listener != null){
			listener.onResult(false, null);
		}
	}

	@Override
	protected void onPostExecuteImpl(Object result) {
		AppLogger.debug("Alex", "getCustomerList onPostExecuteImpl " + result);
		// A null result skips parsing and reports false. With no listener, nothing is parsed or
		// reported at all.
		if (result == null || listener == null) {
			if (listener != null) {
				listener.onResult(false, null);
			}
		} else {
			ArrayList<RosterElementEntity> serviceList = GroupApi.parseFriendList((String) result);
			// A null or empty parsed list is reported as failure, so a success callback always
			// carries at least one entry.
			if (serviceList != null && serviceList.size() > 0) {
				listener.onResult(true, serviceList);
			} else {
				listener.onResult(false, null);
			}
		}
	}
}
