/*
 * Drives the chart platform view through a FlutterHost, as the engine would. createView builds a
 * KLineChartView from a decoded map of 30 candles under view id 7. The tests then send refreshView
 * and callMethod calls on the same channel name, keyed by that viewId, and read back the chart's
 * items, its background colour or its drawn pixels. Text the host sends toward Dart is printed
 * into an in-memory stream, so the press-state messages can be searched as plain text. Each test
 * gets a fresh host and view from the @Before method.
 */
package app.kline;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.zb.global.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import chart.DataItem;
import chart.view.KLineChartView;
import host.FlutterHost;
import io.flutter.plugin.platform.PlatformView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The chart platform view, created and driven as the host example's engine does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KLinePluginTest {

    private static final String VIEW = "com.zb.plugin/zb_transaction/kLineView";
    /**
     * Collects every line the host prints toward Dart. The PrintStream flushes automatically, so
     * the long-press test can search this text straight after the press.
     */
    private final ByteArrayOutputStream dart = new ByteArrayOutputStream();
    private FlutterHost host;
    private KLineChartView chart;

    /** 30 rows, oldest first: closes 10, 11 … 38, then a fall to 36; high and low 1 either side. */
    @Before
    public void createView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = new FlutterHost(RuntimeEnvironment.getApplication(), activity, new PrintStream(dart, true));
        host.attach(new KLinePlugin());
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            // For i 0 to 28 the closes run 10 to 38. The last row (i = 29) falls to 36, so the
            // newest candle follows 28 rises.
            int close = i < 29 ? 10 + i : 36;
            // Each row is a JSON array: a time stepping by 60, the close, close + 1 and close − 1
            // as high and low, the close again, and volume 100.
            rows.append(i == 0 ? "" : ",").append("[").append(1700000000 + 60 * i).append(",").append(close)
                    .append(",").append(close + 1).append(",").append(close - 1).append(",").append(close).append(",100]");
        }
        // Creates the view with id 7, the id that every channel call below names. priceDecimal and
        // the two index types travel in the same creation map.
        chart = (KLineChartView) host.createView(VIEW, 7, FlutterHost.decode("{\"marketChartData\": [" + rows
                + "], \"priceDecimal\": 2, \"masterIndexType\": 1, \"assistIndexType\": 2}")).getView();
    }

    @Test
    public void marketDataGivesTheIndicatorsOfTheNewestCandleFirst() {
        // getItem(0) holds the last row sent (close 36), so the items run newest first.
        DataItem newest = (DataItem) chart.getItem(0);
        assertEquals(36, newest.getClose(), 0);
        assertEquals(36.4, newest.getMa5(), 1e-4);          // (36 + 38 + 37 + 36 + 35) / 5
        // The 29 closes 10 to 38 sum to 696. Adding 36 gives 732, and 732 / 30 = 24.4.
        assertEquals(24.4, newest.getMa30(), 1e-4);         // (10 + … + 38 + 36) / 30
        // The second-newest item has only 29 candles up to it, and its MA30 stays 0 rather than
        // averaging fewer.
        assertEquals(0, ((DataItem) chart.getItem(1)).getMa30(), 0);   // 29 candles: too few
        // The last 20 closes are 20 to 38 (sum 551) plus 36, so 587 / 20 = 29.35.
        assertEquals(29.35, newest.getBollMb(), 1e-4);      // MA20
        assertEquals(40.4545, newest.getBollUp(), 1e-3);    // MA20 + 2σ
        // Over the last six changes there are five rises of 1 (total 5) and one fall of 2, so 5 /
        // (5 + 2) × 100 ≈ 71.43.
        assertEquals(500 / 7f, newest.getRsi1(), 1e-3);     // rises 5 of changes 7
        // Over the last 14 candles the highest high is 38 + 1 = 39 and the lowest low is 26 − 1 =
        // 25, giving 3 / 14 × 100 ≈ 21.43.
        assertEquals(300 / 14f, newest.getWr(), 1e-3);      // (39 − 36) / (39 − 25)
        assertEquals(1100 / 14f, newest.getK(), 1e-3);      // (36 − 25) / (39 − 25)
        // J is checked only through its relation to K and D, not against a fixed number.
        assertEquals(3 * newest.getK() - 2 * newest.getD(), newest.getJ(), 1e-3);
        // Every row has volume 100, so any five-candle volume average is 100.
        assertEquals(100, newest.getVolMa5(), 1e-4);
    }

    @Test
    public void themeStateSetOnTheChannelRecoloursTheChart() {
        host.call(VIEW, "refreshView", FlutterHost.decode("{\"viewId\": 7, \"paramName\": \"themeState\", \"value\": 1}"));
        // The expected colour comes from the same night resource the chart is meant to use, so the
        // check does not depend on its value.
        int night = RuntimeEnvironment.getApplication().getColor(R.color.zb_color_dark_2_night);
        assertEquals(night, ((ColorDrawable) chart.getBackground()).getColor());
    }

    @Test
    public void longPressTellsDartAndCancelPressStateClearsTheSelection() {
        // Captures the chart with no selection, to compare against after the press and after the
        // cancel.
        Bitmap before = draw(chart);
        host.longPress(7);
        // The long press must send isPressState false and then true, in that order and on
        // consecutive lines.
        assertTrue(dart.toString().contains("dart <- example.plugin/kline_transaction isPressState false\n"
                + "dart <- example.plugin/kline_transaction isPressState true"));
        // The selection drawn by the long press must change at least one pixel.
        assertFalse(before.sameAs(draw(chart)));
        host.call(VIEW, "callMethod", FlutterHost.decode("{\"viewId\": 7, \"methodName\": \"cancelPressState\"}"));
        // After cancelPressState the drawing matches the first one exactly, so nothing of the
        // selection remains.
        assertTrue(before.sameAs(draw(chart)));
    }

    @Test
    public void refreshViewAndCallMethodAnswerSoDartsAwaitEnds() {
        // An answer of kind success is what lets Dart's awaited invokeMethod complete; both calls
        // must give one.
        assertEquals("success", host.call(VIEW, "refreshView",
                FlutterHost.decode("{\"viewId\": 7, \"paramName\": \"upDownState\", \"value\": 1}")).kind);
        assertEquals("success", host.call(VIEW, "callMethod",
                FlutterHost.decode("{\"viewId\": 7, \"methodName\": \"cancelPressState\"}")).kind);
    }

    @Test
    public void settingsStillApplyOnceTheInputConnectionIsUnlockedAgain() {
        // A second view, id 8, created from an empty map and so with no chart data.
        PlatformView view = host.createView(VIEW, 8, FlutterHost.decode("{}"));
        // As the engine does while it hands text input around
        view.onInputConnectionLocked();
        view.onInputConnectionUnlocked();
        // The theme call must still reach view 8 after the lock and unlock, so the view stays
        // registered for channel calls across them.
        host.call(VIEW, "refreshView", FlutterHost.decode("{\"viewId\": 8, \"paramName\": \"themeState\", \"value\": 1}"));
        int night = RuntimeEnvironment.getApplication().getColor(R.color.zb_color_dark_2_night);
        assertEquals(night, ((ColorDrawable) view.getView().getBackground()).getColor());
    }

    private static Bitmap draw(View view) {
        // The bitmap takes the view's laid-out size. A view of zero width or height would make
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
