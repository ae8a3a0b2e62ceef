/*
 * Sends two string params to GroupApi.queryPair behind a loading indicator. Both result hooks
 * throw AbstractMethodError, so callers must subclass this task and override them.
 */
package app.group.create;

import android.content.Context;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.framework.dto.DataFromServer;

import app.core.task.GroupApi;

public class PairQueryTask extends DataLoadingAsyncTask<String, Integer, DataFromServer>
{
	public PairQueryTask(Context context, boolean isShowProgress) {
		super(context, isShowProgress);
	}


	@Override
	protected DataFromServer doInBackground(String... params) {
		// Callers must pass at least two params.
		return GroupApi.queryPair(params[0], params[1]);
	}


	@Override
	protected void onPostExecuteImpl(Object returnObj) {
		throw new AbstractMethodError();
	}

	@Override
	protected void onPostExecuteErrorImpl(DataFromServer result) {
		throw new AbstractMethodError();
	}
}
