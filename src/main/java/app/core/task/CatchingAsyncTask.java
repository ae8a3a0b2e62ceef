/*
 * Runs a subclass's completion code inside a try block, so an Exception thrown from
 * onPostExecuteToCatch is logged instead of propagating out of onPostExecute.
 */
package app.core.task;

import android.os.AsyncTask;

import app.util2.CommonUtils2;

/**
 * 捕获 onPostExecute 中异常的异步任务
 *
 */
public abstract class CatchingAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
{
	@Override
	protected void onPostExecute(Result result)
	{
		try
		{
			this.onPostExecuteToCatch(result);
		}
		catch (Exception ex)
		{
			CommonUtils2.logError(ex);
		}
	}

	/**
	 *
	 * onPostExecute，并且会自动捕获异常。
	 *
	 * @see AsyncTask#onPostExecute
	 */
	protected abstract void onPostExecuteToCatch(Result result);
}
