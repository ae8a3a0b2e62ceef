/*
 * Submits four string params through GroupApi.submitQuad behind a loading indicator. Both result
 * hooks are empty, so the outcome is ignored unless a subclass overrides them.
 */
package app.group.create;

import android.content.Context;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.framework.dto.DataFromServer;

import app.core.task.GroupApi;

public class QuadQueryTask extends DataLoadingAsyncTask<String, Integer, DataFromServer>
{
	/**
	 * submitBtnName is passed to the parent as the loading text.
	 */
	public QuadQueryTask(Context context, String submitBtnName) {
		super(context, submitBtnName);
	}


	@Override
	protected DataFromServer doInBackground(String... params) {
		// Callers must pass at least four params, in the order GroupApi.submitQuad expects.
		return GroupApi.submitQuad(
				params[0], params[1]
				, params[2], params[3]
		);
	}


	@Override
	protected void onPostExecuteImpl(Object returnObj) {
	}


	@Override
	protected void onPostExecuteErrorImpl(DataFromServer result) {
	}
}
