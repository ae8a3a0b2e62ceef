package com.selsatec.android.widget;

import android.os.Looper;

import com.selsatec.framework.dto.DataFromServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataLoadingAsyncTaskTest {
    private final List<String> calls = new ArrayList<String>();

    private void run(final Object result) {
        new DataLoadingAsyncTask<Object, Void, Object>(RuntimeEnvironment.getApplication(), false) {
            @Override
            protected Object doInBackground(Object... params) {
                return result;
            }

            @Override
            protected void onPostExecuteImpl(Object returnValue) {
                calls.add("ok:" + returnValue);
            }

            @Override
            protected void onPostExecuteErrorImpl(DataFromServer r) {
                calls.add("error:" + (r == null ? null : r.getCode()));
            }
        }.executeOnExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dispatchesTheResultBySuccess() {
        DataFromServer success = new DataFromServer();
        success.setCode("000000");
        success.setReturnValue("{\"g_id\":\"7\"}");

        run(success);
        run(DataFromServer.createDefaultFailed());
        run(null);
        run(Boolean.TRUE);

        assertEquals(Arrays.asList("ok:{\"g_id\":\"7\"}", "error:999999", "error:null", "ok:true"), calls);
    }
}
