package com.selsatec.android.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.selsatec.framework.dto.DataFromServer;

/**
 * 加载数据的异步任务：执行期间可显示进度框，结束后按结果分派。
 * 结果是 DataFromServer 时，成功则以其 returnValue 调 onPostExecuteImpl，失败或为 null 时调 onPostExecuteErrorImpl；
 * 其它结果直接交给 onPostExecuteImpl.
 */
public abstract class DataLoadingAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    protected Context context;

    private boolean showProgress;
    private String progressMessage;
    private ProgressDialog progressDialog;

    public DataLoadingAsyncTask(Context context) {
        this(context, true);
    }

    public DataLoadingAsyncTask(Context context, boolean showProgress) {
        this.context = context;
        this.showProgress = showProgress;
    }

    public DataLoadingAsyncTask(Context context, String progressMessage) {
        this(context, true);
        this.progressMessage = progressMessage;
    }

    public DataLoadingAsyncTask<Params, Progress, Result> setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    /** 进度框只能显示在 Activity 上. */
    @Override
    protected void onPreExecute() {
        if (showProgress && context instanceof Activity && !((Activity) context).isFinishing()) {
            progressDialog = ProgressDialog.show(context, null, progressMessage, true, false);
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (result == null || result instanceof DataFromServer) {
            DataFromServer dfs = (DataFromServer) result;
            if (dfs != null && dfs.isSuccess()) {
                onPostExecuteImpl(dfs.getReturnValue());
            } else {
                onPostExecuteErrorImpl(dfs);
            }
        } else {
            onPostExecuteImpl(result);
        }
    }

    /** 成功时的处理，参数为服务端的 returnValue 或任务的结果. */
    protected abstract void onPostExecuteImpl(Object returnValue);

    /** 失败时的处理，参数为失败的应答或 null. */
    protected abstract void onPostExecuteErrorImpl(DataFromServer result);
}
