/*
 * Registers a push device with the server by passing two strings to GroupApi.registerPushDevice,
 * with no listener and no UI. Both outcomes are only logged under the tag "gj": errors with their
 * code and message, and success with the raw result.
 */
package com.garmevex.wowchat.sdkinfo;

import android.content.Context;
import android.text.TextUtils;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.framework.dto.DataFromServer;

import app.core.task.GroupApi;
import app.util2.AppLogger;

public class RegisterPushDeviceForSdkTask extends DataLoadingAsyncTask<String, Void, DataFromServer> {
    private final String TAG = RegisterPushDeviceForSdkTask.class.getSimpleName();
    public RegisterPushDeviceForSdkTask(Context context) {
        super(context);
    }

    @Override
    protected DataFromServer doInBackground(String... params) {
        // Uses typed String params, so at least two must be given; with fewer, reading index 1
        // throws.
        return GroupApi.registerPushDevice(params[0], params[1]);
    }

    @Override
    protected void onPostExecuteErrorImpl(DataFromServer dataFromServer) {
        // An error response without a message is not logged at all, even though it has a code.
        if (dataFromServer!=null) {
            if (!TextUtils.isEmpty(dataFromServer.getMessage())) {
                AppLogger.debug("gj", "requestRegisterPushDevice： getCode = " + dataFromServer.getCode() +" ; getMessage =  " + dataFromServer.getMessage());
            }
        }
    }

    @Override
    protected void onPostExecuteImpl(Object result) {
        // Logged through string concatenation, so a null result appears as "null".
        AppLogger.debug("gj","registerPushResult : " + result);
    }
}
