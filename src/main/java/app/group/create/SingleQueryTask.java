/*
 * Sends one string param to GroupApi.querySingle behind a loading indicator. A successful result
 * is ignored, and on failure the server's message is shown as a failure toast.
 */
package app.group.create;

import android.content.Context;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.TipToast;
import com.selsatec.framework.dto.DataFromServer;

import app.core.task.GroupApi;

public class SingleQueryTask extends DataLoadingAsyncTask<String, Integer, DataFromServer>
{
	public SingleQueryTask(Context context) {
		super(context);
	}

	
	@Override
	protected DataFromServer doInBackground(String... params) {
		return GroupApi.querySingle(params[0]);
	}
	
	
	@Override
	protected void onPostExecuteImpl(Object returnObj) {
		
	}
	
	
	@Override
	protected void onPostExecuteErrorImpl(DataFromServer result)
	{
		// Unlike ChatOpenTask, the toast is shown even when the message is empty.
		if(result != null)
			TipToast.show(context, result.getMessage(), TipToast.Level.FAIL);
	}
}
