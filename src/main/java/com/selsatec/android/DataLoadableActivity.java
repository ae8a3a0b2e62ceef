package com.selsatec.android;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.selsatec.android.widget.CustomeTitleBar;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.TipToast;
import com.selsatec.framework.dto.DataFromServer;

/**
 * The screens' base. onCreate runs initDataFromIntent, initViews and initListeners in that order,
 * then loadData unless setLoadDataOnCreate(false) was called on the way. loadData runs queryData
 * (and afterQueryData) in the background and hands the result to refreshToView on the UI thread:
 * a successful DataFromServer gives its return value, a null result gives null, and a failed one
 * shows its message instead.
 */
public class DataLoadableActivity extends Activity {

    protected Activity mActivity = this;
    /** Id of the CustomeTitleBar in the layout; set it before setContentView. */
    protected int customeTitleBarResId = -1;
    protected Dialog mProgressDialog;
    private boolean loadDataOnCreate = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProgressDialog = new ProgressDialog(this);
        initDataFromIntent();
        initViews();
        initListeners();
        if (loadDataOnCreate)
            loadData(false);
    }

    protected void initDataFromIntent() {
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    protected DataFromServer queryData(String... params) {
        return null;
    }

    protected void afterQueryData(DataFromServer result) {
    }

    protected void refreshToView(Object returnValue) {
    }

    public CustomeTitleBar getCustomeTitleBar() {
        return (CustomeTitleBar) findViewById(customeTitleBarResId);
    }

    /** The title goes to the title bar's main title too, when the screen has one. */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        CustomeTitleBar titleBar = getCustomeTitleBar();
        if (titleBar != null)
            titleBar.setMainTitle(String.valueOf(title));
    }

    public String $$(int resId) {
        return getString(resId);
    }

    public void setLoadDataOnCreate(boolean loadDataOnCreate) {
        this.loadDataOnCreate = loadDataOnCreate;
    }

    public void loadData(boolean showProgress) {
        new DataLoadingAsyncTask<String, Integer, DataFromServer>(this, showProgress) {
            @Override
            protected DataFromServer doInBackground(String... params) {
                DataFromServer result = queryData(params);
                afterQueryData(result);
                return result;
            }

            @Override
            protected void onPostExecuteImpl(Object returnValue) {
                refreshToView(returnValue);
            }

            @Override
            protected void onPostExecuteErrorImpl(DataFromServer result) {
                if (result == null)
                    refreshToView(null);
                else if (!TextUtils.isEmpty(result.getMessage()))
                    TipToast.show(mActivity, result.getMessage(), TipToast.Level.FAIL);
            }
        }.execute();
    }
}
