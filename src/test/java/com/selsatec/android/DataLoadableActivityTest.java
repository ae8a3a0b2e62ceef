package com.selsatec.android;

import android.os.Looper;
import android.widget.TextView;

import com.selsatec.framework.dto.DataFromServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataLoadableActivityTest {

    public static class Screen extends DataLoadableActivity {
        final List<String> calls = new Vector<String>();
        DataFromServer result;

        @Override
        protected void initDataFromIntent() {
            calls.add("initDataFromIntent");
        }

        @Override
        protected void initViews() {
            calls.add("initViews");
        }

        @Override
        protected void initListeners() {
            calls.add("initListeners");
        }

        @Override
        protected DataFromServer queryData(String... params) {
            calls.add(Looper.myLooper() == Looper.getMainLooper() ? "queryData on the UI thread" : "queryData");
            return result;
        }

        @Override
        protected void refreshToView(Object returnValue) {
            calls.add("refreshToView " + returnValue);
        }
    }

    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void runTasksInTheBackground() {
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    private Screen open(String code, String message, Object returnValue) {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class);
        DataFromServer result = new DataFromServer();
        result.setCode(code);
        result.setMessage(message);
        controller.get().result = result.setReturnValue(returnValue);
        controller.setup();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void onCreateRunsTheTemplateAndRefreshesWithTheReturnValue() {
        Screen screen = open("000000", null, "rows");
        assertEquals(Arrays.asList("initDataFromIntent", "initViews", "initListeners", "queryData", "refreshToView rows"),
                screen.calls);
    }

    @Test
    public void aFailedQueryShowsItsMessageInsteadOfRefreshing() {
        Screen screen = open("999999", "no network", null);
        assertEquals(Arrays.asList("initDataFromIntent", "initViews", "initListeners", "queryData"), screen.calls);
        assertEquals("no network", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}
