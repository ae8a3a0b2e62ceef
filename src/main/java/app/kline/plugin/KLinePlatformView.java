/*
 * Hosts a candlestick chart as a Flutter platform view. The constructor copies creation parameters
 * into fields, and init pushes each field into a newly built KLineChartView in a fixed order
 * before loading candles. Later updates arrive through onMethodCall as a paramName/value pair.
 * Each one overwrites a single field and re-runs only the matching apply or rebuild step, and
 * updates are dropped while isAttached is false. Candle rows become DataItem objects, which are
 * reversed, run through the shared IndexCalculator and handed to the DataItemAdapter the chart
 * reads. Long-press start and end are reported back to Dart as isPressState calls on the
 * MethodChannel.
 */
package app.kline.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;

import com.zb.global.R;
import chart.CandleUtils;
import chart.DataItem;
import chart.adapter.DataItemAdapter;
import chart.format.FormatUtils;
import chart.formatter.KLineDateFormatter;
import chart.index.IndexCalculator;
import chart.indicator.IndicatorType;
import chart.indicator.MainIndicator;
import chart.view.ChartView;
import chart.view.KLineChartView;
import app.kline.plugin.util.DimensionUtils;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class KLinePlatformView implements PlatformView {

    private Context context;
    /**
     * Gate checked by onMethodCall. It is set true on construction, on attach and on
     * input-connection unlock, and only onInputConnectionLocked clears it.
     */
    private boolean isAttached;

    /**
     * Captured once from the context; applyLocale changes the Configuration held by this same
     * Resources object.
     */
    private final Resources resources;
    private MethodChannel channel;
    private KLineChartView chart;

    /**
     * The Integer settings below hold codes sent from Dart. The apply methods that switch on or
     * compare them throw NullPointerException when unboxing a null.
     */
    private Integer themeState = 0;
    private Integer upDownState = 0;
    /**
     * Language tag from the localizedType key, mapped to a Locale by applyLocale.
     */
    private String localeTag = "zh-Hans";
    private Integer priceDecimal = 8;
    private Integer amountDecimal = 8;
    private Integer masterLineType = 1;
    private Integer masterIndexType = 0;
    private Integer assistIndexType = 0;
    /**
     * Filled from the four keys ending in ConfigType, both at creation and from later messages.
     */
    private HashMap<String, Object> masterAllIndexConfig = new HashMap<>();
    private HashMap<String, Object> assistAllIndexConfig = new HashMap<>();
    private HashMap<String, Object> masterIndexConfig = new HashMap<>();
    private HashMap<String, Object> assistIndexConfig = new HashMap<>();
    /**
     * SimpleDateFormat pattern for each candle's bottom time label. It is applied only when
     * candles are built, so changing it needs a full rebuild.
     */
    private String bottomDateFormat = "HH:mm";
    /**
     * Rows of timestamp in seconds, open, high, low, close and volume as sent from Dart. Rows with
     * fewer than six entries are skipped when candles are built.
     */
    private List<List<Object>> marketChartData = new ArrayList<>();

    /**
     * Shared by every rebuild. applyMasterIndexConfig sets its period and precision, and
     * setCandleData passes it to CandleUtils.calculate.
     */
    private IndexCalculator indexCalculator;
    /**
     * Holds the candle list the chart draws. setCandleData replaces its items and refreshAdapter
     * tells it to refresh.
     */
    private DataItemAdapter adapter;
    /**
     * Used only to measure the latest close price text, at text size 14, when sizing the
     * right-hand margin.
     */
    private Paint paint;
    /**
     * Fallback horizontal scale used when the stored scale is 1.0 or less.
     */
    private float defaultScaleX = 1.2f;

    public KLinePlatformView(Context context, BinaryMessenger messenger, int id, Map<String, Object> creationParams) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(14);
        indexCalculator = new IndexCalculator();
        isAttached = true;
        this.context = context;
        resources = context.getResources();
        // Only outbound use appears in this class: sendPressState calls invokeMethod on it, and no
        // handler is set on it here.
        channel = new MethodChannel(messenger, "example.plugin/kline_transaction");
        // Each key overrides its default only when it is present and non-null. The Integer, String
        // and HashMap casts throw ClassCastException on a value of another type, so construction
        // fails.
        if (creationParams != null) {
            if (creationParams.containsKey("marketChartData")) {
                if (creationParams.get("marketChartData") != null) {
                    // Only the outer List type is checked at runtime. A row that is not a List
                    // fails later, in buildCandleData.
                    marketChartData = (List<List<Object>>) creationParams.get("marketChartData");
                }
            }
            if (creationParams.containsKey("themeState")) {
                if (creationParams.get("themeState") != null) {
                    themeState = (Integer) creationParams.get("themeState");
                }
            }
            if (creationParams.containsKey("upDownState")) {
                if (creationParams.get("upDownState") != null) {
                    upDownState = (Integer) creationParams.get("upDownState");
                }
            }
            if (creationParams.containsKey("localizedType")) {
                if (creationParams.get("localizedType") != null) {
                    localeTag = (String) creationParams.get("localizedType");
                }
            }
            if (creationParams.containsKey("dataMaxCount")) {
                if (creationParams.get("dataMaxCount") != null) {
                    // read but not used
                    Integer dataMaxCount = (Integer) creationParams.get("dataMaxCount");
                }
            }
            if (creationParams.containsKey("priceDecimal")) {
                if (creationParams.get("priceDecimal") != null) {
                    priceDecimal = (Integer) creationParams.get("priceDecimal");
                }
            }
            if (creationParams.containsKey("amountDecimal")) {
                if (creationParams.get("amountDecimal") != null) {
                    amountDecimal = (Integer) creationParams.get("amountDecimal");
                }
            }
            if (creationParams.containsKey("masterLineType")) {
                if (creationParams.get("masterLineType") != null) {
                    masterLineType = (Integer) creationParams.get("masterLineType");
                }
            }
            if (creationParams.containsKey("masterIndexType")) {
                if (creationParams.get("masterIndexType") != null) {
                    masterIndexType = (Integer) creationParams.get("masterIndexType");
                }
            }
            if (creationParams.containsKey("assistIndexType")) {
                if (creationParams.get("assistIndexType") != null) {
                    assistIndexType = (Integer) creationParams.get("assistIndexType");
                }
            }
            if (creationParams.containsKey("masterAllIndexConfigType")) {
                if (creationParams.get("masterAllIndexConfigType") != null) {
                    masterAllIndexConfig = (HashMap<String, Object>) creationParams.get("masterAllIndexConfigType");
                }
            }
            if (creationParams.containsKey("assistAllIndexConfigType")) {
                if (creationParams.get("assistAllIndexConfigType") != null) {
                    assistAllIndexConfig = (HashMap<String, Object>) creationParams.get("assistAllIndexConfigType");
                }
            }
            if (creationParams.containsKey("masterIndexConfigType")) {
                if (creationParams.get("masterIndexConfigType") != null) {
                    masterIndexConfig = (HashMap<String, Object>) creationParams.get("masterIndexConfigType");
                }
            }
            if (creationParams.containsKey("assistIndexConfigType")) {
                if (creationParams.get("assistIndexConfigType") != null) {
                    assistIndexConfig = (HashMap<String, Object>) creationParams.get("assistIndexConfigType");
                }
            }
            if (creationParams.containsKey("bottomDateFormat")) {
                if (creationParams.get("bottomDateFormat") != null) {
                    bottomDateFormat = (String) creationParams.get("bottomDateFormat");
                }
            }
        }
        // Runs only after every field holds its creation value, because the apply steps read the
        // fields directly.
        init();
    }

    private void init() {
        // Locale goes first, so the resources configuration is updated before the chart view is
        // constructed from the same context.
        applyLocale();
        // Every later apply step skips itself while chart is null, so the chart and adapter must
        // exist before them.
        createChart();
        applyThemeColors();
        applyUpDownColors();
        applyMainDrawLine();
        applyPriceDecimal();
        applyAmountDecimal();
        applyMasterIndex();
        applyChildDraw();
        // Puts period and precision on the calculator before updateChartData runs
        // CandleUtils.calculate with it.
        applyMasterIndexConfig();
        encodeAssistIndexConfig();
        // Builds the candles, computes indicators and sets the right-hand spacing. The adapter
        // refresh comes after, so the chart picks up the new items.
        updateChartData();
        refreshAdapter();
        if (chart != null) {
            // Long-press start sends isPressState with false to Dart, and the end sends it with
            // true.
            chart.setLongPressListener(new ChartView.LongPressListener() {
                @Override
                public void onLongPressStart() {
                    sendPressState("isPressState", false);
                }

                @Override
                public void onLongPressEnd() {
                    sendPressState("isPressState", true);
                }
            });
        }
    }

    /**
     * Null only before createChart has run.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    /**
     * Sets the locale on the context's shared Resources configuration for the thirteen recognised
     * tags. An unrecognised tag keeps the current locale but still reapplies the configuration. A
     * null tag throws NullPointerException in the string switch.
     */
    private void applyLocale() {
        Configuration config = resources.getConfiguration();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        switch (localeTag) {
            case "zh-Hans":
                config.locale = Locale.SIMPLIFIED_CHINESE;
                // Layout direction follows the locale, so the ar tag switches the configuration to
                // right-to-left.
                config.setLayoutDirection(config.locale);
                break;
            case "zh-HK":
                config.locale = Locale.TRADITIONAL_CHINESE;
                config.setLayoutDirection(config.locale);
                break;
            case "en":
                config.locale = Locale.ENGLISH;
                config.setLayoutDirection(config.locale);
                break;
            case "es":
                config.locale = new Locale("es");
                config.setLayoutDirection(config.locale);
                break;
            case "ru":
                config.locale = new Locale("ru");
                config.setLayoutDirection(config.locale);
                break;
            case "pt":
                config.locale = new Locale("pt");
                config.setLayoutDirection(config.locale);
                break;
            case "vi":
                config.locale = new Locale("vi");
                config.setLayoutDirection(config.locale);
                break;
            case "ja":
                config.locale = new Locale("ja");
                config.setLayoutDirection(config.locale);
                break;
            case "fr":
                config.locale = new Locale("fr");
                config.setLayoutDirection(config.locale);
                break;
            case "de":
                config.locale = new Locale("de");
                config.setLayoutDirection(config.locale);
                break;
            case "ar":
                config.locale = new Locale("ar");
                config.setLayoutDirection(config.locale);
                break;
            case "th":
                config.locale = new Locale("th");
                config.setLayoutDirection(config.locale);
                break;
            case "ko":
                config.locale = new Locale("ko");
                config.setLayoutDirection(config.locale);
                break;
        }
        resources.updateConfiguration(config, metrics);
    }

    private void applyPriceDecimal() {
        if (chart != null) {
            chart.setPriceDecimal(priceDecimal);
        }
    }

    private void applyAmountDecimal() {
        if (chart != null) {
            chart.setAmountDecimal(amountDecimal);
        }
    }

    /**
     * Sets the overscroll range and the reserved right width to the same value; adjustOverScroll
     * may then replace the overscroll range on its own.
     */
    private void setRightSpace(float value) {
        if (chart != null) {
            chart.setOverScrollRange(value);
            chart.setRightWidth(value);
        }
    }

    private void adjustOverScroll() {
        // Assumes chart and adapter are set, which updateChartData checks before calling.
        List<DataItem> dataItems = buildCandleData();
        setCandleData(dataItems);
        // setCandleData reversed dataItems in place, so index 0 here is the last row Dart sent.
        // Empty data or a zero close skips both the margin and the less-data update, so earlier
        // values stay.
        if (dataItems.size() > 0 && dataItems.get(0).getClose() != 0) {
            // Pixel width of the close formatted to priceDecimal digits, plus 30 of padding. The
            // sum goes through DimensionUtils.toPx before it becomes the right space.
            float closePriceWidth = paint.measureText(FormatUtils.format(dataItems.get(0).getClose(), priceDecimal));
            closePriceWidth += 30;
            setRightSpace(DimensionUtils.toPx(context, closePriceWidth));
            int candleCount = dataItems.size();
            int maxSize = chart.getOneScreenMaxCandleSize();
            float candleWidth = chart.getCandleWidth();
            // When the candles don't fill one screen, the overscroll range adds the empty slots.
            // Example: maxSize 60, 40 candles and candleWidth 8 give (60 - 40) * 8 = 160, plus
            // getMinRightWidth, minus half of getCircleRadius.
            if (candleCount < maxSize) {
                float totalCandleWidth = (maxSize - candleCount) * candleWidth;
                float overscrollRange = totalCandleWidth + chart.getMinRightWidth() - chart.getCircleRadius() / 2.0f;
                chart.setOverScrollRange(overscrollRange);
                // Flags the chart as holding less than one screen of candles. The else branch
                // clears the flag once there are enough.
                chart.setLessData(true);
            } else {
                chart.setLessData(false);
            }
        }
    }

    private List<DataItem> buildCandleData() {
        // A null marketChartData, for example after a message with no value, yields an empty list.
        List<DataItem> dataItems = new ArrayList<>();
        if (marketChartData != null) {
            for (int i = 0; i < marketChartData.size(); i++) {
                List<Object> itemObjects = marketChartData.get(i);
                // Rows with fewer than six values are dropped silently, and values past the sixth
                // are ignored.
                if (marketChartData.get(i).size() >= 6) {
                    DataItem dataItem = new DataItem();
                    // Going through BigDecimal accepts numbers in exponent form, such as a double
                    // that prints as 1.7E9. A fractional timestamp still fails Long.parseLong with
                    // NumberFormatException, and a null element fails on toString with
                    // NullPointerException.
                    String timestampStr = new BigDecimal(itemObjects.get(0).toString()).toPlainString();
                    long timestamp = Long.parseLong(timestampStr);
                    // Seconds to milliseconds for SimpleDateFormat; for example, 60 becomes 60000.
                    long timestampMills = 1000L * timestamp;
                    dataItem.setTimestamp(timestamp);
                    // All three labels are formatted from the same instant in the device's default
                    // time zone with a fixed Chinese locale. Only timeText follows
                    // bottomDateFormat.
                    dataItem.setDateString(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE).format(timestampMills));
                    dataItem.setShortDate(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINESE).format(timestampMills));
                    dataItem.setTimeText(new SimpleDateFormat(bottomDateFormat, Locale.CHINESE).format(timestampMills));
                    dataItem.setOpen(new BigDecimal(itemObjects.get(1).toString()).doubleValue());
                    dataItem.setHigh(new BigDecimal(itemObjects.get(2).toString()).doubleValue());
                    dataItem.setLow(new BigDecimal(itemObjects.get(3).toString()).doubleValue());
                    dataItem.setClose(new BigDecimal(itemObjects.get(4).toString()).doubleValue());
                    // Volume is rounded by FormatUtils.round, which returns a String here, and
                    // parsed back to a double.
                    dataItem.setVolume(Double.parseDouble(FormatUtils.round(new BigDecimal(itemObjects.get(5).toString()).doubleValue())));
                    dataItems.add(dataItem);
                }
            }
        }
        return dataItems;
    }

    /**
     * Reverses the caller's list in place, runs CandleUtils.calculate with indexCalculator over
     * it, then hands that same list object to the adapter. adapter must already exist.
     */
    private void setCandleData(List<DataItem> items) {
        Collections.reverse(items);
        CandleUtils.calculate(items, indexCalculator);
        adapter.setItems(items);
    }

    /**
     * Every data or date-format change rebuilds all candles from marketChartData instead of
     * appending.
     */
    private void updateChartData() {
        if (chart != null && adapter != null) {
            adjustOverScroll();
        }
    }

    private void createChart() {
        chart = new KLineChartView(context);
        adapter = new DataItemAdapter();
        if (chart != null) {
            chart.setAdapter(adapter);
            chart.setScaleEnable(true);
            chart.setScrollEnable(true);
            chart.setGridRows(4);
            chart.setGridColumns(4);
            // Horizontal zoom is bounded between 1x and 10x.
            final float maxScaleX = 10f;
            final float minScaleX = 1f;
            chart.setScaleXMax(maxScaleX);
            chart.setScaleXMin(minScaleX);
            // Restores a scale saved under scaleX in the scaleXPreference file. Only values above
            // 1.0 are used, so a stored 1.0 or less, or a missing entry, ends up at 1.2. A stored
            // 15 is passed on without being compared to maxScaleX here.
            SharedPreferences sp = context.getSharedPreferences("scaleXPreference", Context.MODE_PRIVATE);
            float scale = sp.getFloat("scaleX", 1.2f);
            if (scale > 1.0f) {
                chart.setScaleX(scale);
            } else {
                chart.setScaleX(defaultScaleX);
            }
            chart.setDateTimeFormatter(new KLineDateFormatter());
            chart.setScrollOnFling(true);
            chart.setInnerLayerSlidingConflict(true);
            chart.setTouchFollowPoint(false);
            chart.setCandleSolid(true);
            chart.setCandleHollowSwitch(false);
        }

    }

    /**
     * Maps assistIndexType 1 to 4 to MACD, KDJ, RSI and WR; 0 or any other value hides the child
     * draw. Example: 3 selects the RSI code, while 7 keeps none and calls hideChildDraw.
     */
    private void applyChildDraw() {
        if (chart != null) {
            chart.clearChildDraws();
            int code = IndicatorType.none.getCode();
            switch (assistIndexType) {
                case 1:
                    code = IndicatorType.macd.getCode();
                    break;
                case 2:
                    code = IndicatorType.kdj.getCode();
                    break;
                case 3:
                    code = IndicatorType.rsi.getCode();
                    break;
                case 4:
                    code = IndicatorType.wr.getCode();
                    break;
            }
            if (code != IndicatorType.none.getCode()) {
                chart.setChildDraw(code);
            } else {
                chart.hideChildDraw();
            }
        }
    }

    /**
     * Maps masterIndexType 1, 2 and 3 to MA, EMA and BOLL; any other value selects none. The
     * indicator is chosen even when chart is null but applied only once the chart exists.
     */
    private void applyMasterIndex() {
        MainIndicator mainIndicator = MainIndicator.none;
        switch (masterIndexType) {
            case 1:
                mainIndicator = MainIndicator.ma;
                break;
            case 2:
                mainIndicator = MainIndicator.ema;
                break;
            case 3:
                mainIndicator = MainIndicator.boll;
                break;
        }
        if (chart != null) {
            chart.clearChildDraws();
            chart.setMainIndicator(mainIndicator);
        }
    }

    /**
     * Puts period 20 and precision 2 on the shared calculator. They take effect at the next
     * CandleUtils.calculate, which happens on the next candle rebuild.
     */
    private void applyMasterIndexConfig() {
        Gson gson = new Gson();
        String jsonString = gson.toJson(masterIndexConfig);
        int period = 20;
        int precision = 2;
        indexCalculator.setPeriodCount(period);
        indexCalculator.setPrecision(precision);
    }

    private void encodeAssistAllIndexConfig() {
        Gson gson = new Gson();
        String jsonString = gson.toJson(assistAllIndexConfig);
    }

    private void encodeAssistIndexConfig() {
        Gson gson = new Gson();
        String jsonString = gson.toJson(assistIndexConfig);
    }

    private void encodeMasterAllIndexConfig() {
        Gson gson = new Gson();
        String jsonString = gson.toJson(masterAllIndexConfig);
    }

    /**
     * masterLineType 0 turns on line drawing for the main chart, and every other value turns it
     * off.
     */
    private void applyMainDrawLine() {
        if (chart != null) {
            if (masterLineType == 0) {
                chart.setMainDrawLine(true);
            } else {
                chart.setMainDrawLine(false);
            }
        }
    }

    /**
     * Timer and indicator line colours are the same for both states. State 0 sets the red resource
     * as the red colour and the green one as green, and state 1 swaps them, along with the
     * current-price frame and line. Any other value leaves the up/down colours as they were.
     */
    private void applyUpDownColors() {
        if (chart != null) {
            chart.setTimerLineColor(context.getResources().getColor(R.color.zb_color_red));
            chart.setTimerLineCircleColor(context.getResources().getColor(R.color.zb_color_red));
            chart.setDIFColor(context.getResources().getColor(R.color.kline_chart_ma5));
            chart.setDEAColor(context.getResources().getColor(R.color.kline_chart_ma10));
            chart.setMACDColor(context.getResources().getColor(R.color.kline_chart_ma30));
            chart.setKColor(context.getResources().getColor(R.color.kline_chart_ma5));
            chart.setDColor(context.getResources().getColor(R.color.kline_chart_ma10));
            chart.setJColor(context.getResources().getColor(R.color.kline_chart_ma30));
            chart.setRColor(context.getResources().getColor(R.color.kline_chart_ma5));
            chart.setRSI1Color(context.getResources().getColor(R.color.kline_chart_ma5));
            chart.setRSI2Color(context.getResources().getColor(R.color.kline_chart_ma10));
            chart.setRSI3Color(context.getResources().getColor(R.color.kline_chart_ma30));
            chart.setMa5Color(context.getResources().getColor(R.color.kline_chart_ma5));
            chart.setMa10Color(context.getResources().getColor(R.color.kline_chart_ma10));
            chart.setMa30Color(context.getResources().getColor(R.color.kline_chart_ma30));
            switch (upDownState) {
                case 0:
                    chart.setRedColor(context.getResources().getColor(R.color.zb_color_red));
                    chart.setGreenColor(context.getResources().getColor(R.color.zb_color_green));
                    chart.setCurrentFrameBgPaint(context.getResources().getColor(R.color.zb_color_red));
                    chart.setCurrentLineColor(context.getResources().getColor(R.color.zb_color_red));
                    break;
                case 1:
                    chart.setRedColor(context.getResources().getColor(R.color.zb_color_green));
                    chart.setGreenColor(context.getResources().getColor(R.color.zb_color_red));
                    chart.setCurrentFrameBgPaint(context.getResources().getColor(R.color.zb_color_green));
                    chart.setCurrentLineColor(context.getResources().getColor(R.color.zb_color_green));
                    break;
            }
        }
    }

    /**
     * State 0 loads the light resource set and state 1 the night set, and both branches set the
     * same properties. Any other value leaves every colour unchanged.
     */
    private void applyThemeColors() {
        if (chart != null) {
            switch (themeState) {
                case 0:

                    chart.setBackgroundColor(context.getResources().getColor(R.color.zb_color_dark_2_light));
                    chart.setCircleBackgroundColor(context.getResources().getColor(R.color.zb_color_dark_2_light));
                    final int gridLineColorLight = context.getResources().getColor(R.color.kline_grid_line_color_light);
                    chart.setGridLineColor(gridLineColorLight);
                    chart.setTextColor(context.getResources().getColor(R.color.zb_color_dark_6_light));

                    chart.setCurrentFrameStrokePaintColor(context.getResources().getColor(R.color.zb_color_transaction));
                    chart.setCurrentFrameTextPaintColor(context.getResources().getColor(R.color.zb_color_red));
                    chart.setNormalColor(context.getResources().getColor(R.color.zb_color_dark_6_light));
                    chart.setWhiteColor(context.getResources().getColor(R.color.zb_color_white_common));

                    chart.setSelectedXLineColor(context.getResources().getColor(R.color.zb_color_gray_1));
                    chart.setSelectedYLineColor(context.getResources().getColor(R.color.zb_color_gray_1));
                    chart.setSelectXYFrameStrokePaintColor(context.getResources().getColor(R.color.zb_color_gray_1));
                    chart.setSelectXYFrameBgPaint(context.getResources().getColor(R.color.zb_color_gray_1));
                    chart.setSelectXYFrameTextPaintColor(context.getResources().getColor(R.color.zb_color_white_common));
                    chart.setSelectorBackgroundColor(context.getResources().getColor(R.color.zb_color_dark_3_light));
                    chart.setSelectorStrokeColor(context.getResources().getColor(R.color.zb_color_dark_3_light));
                    chart.setSelectorTitleTextColor(context.getResources().getColor(R.color.zb_color_gray_2));
                    chart.setSelectorVolTextColor(context.getResources().getColor(R.color.zb_color_gray_2));
                    final int TIMER_CIRCLE_STROKE_COLOR_LIGHT = context.getResources().getColor(R.color.kline_timer_circle_stroke_color_light);
                    chart.setTimerLineCircleStrokeColor(TIMER_CIRCLE_STROKE_COLOR_LIGHT);
                    final int TIMER_START_TEXT_COLOR_LIGHT = context.getResources().getColor(R.color.kline_timer_start_text_color_light);
                    chart.setTimerStartColor(TIMER_START_TEXT_COLOR_LIGHT);
                    final int TIMER_END_TEXT_COLOR_LIGHT = context.getResources().getColor(R.color.kline_timer_end_text_color_light);
                    chart.setTimerEndColor(TIMER_END_TEXT_COLOR_LIGHT);
                    final int kline_chart_selected_point_color_light = context.getResources().getColor(R.color.custom_color_kline_chart_selected_point_color_light);
                    chart.setSelectPointColor(kline_chart_selected_point_color_light);
                    final int kline_chart_selected_point_stroke_color_light = context.getResources().getColor(R.color.custom_color_kline_chart_selected_point_stroke_color_light);
                    chart.setSelectPointStrokeColor(kline_chart_selected_point_stroke_color_light);
                    break;
                case 1:
                    chart.setBackgroundColor(context.getResources().getColor(R.color.zb_color_dark_2_night));
                    chart.setCircleBackgroundColor(context.getResources().getColor(R.color.zb_color_dark_2_night));
                    final int gridLineColorDark = context.getResources().getColor(R.color.kline_grid_line_color_night);
                    chart.setGridLineColor(gridLineColorDark);
                    chart.setTextColor(context.getResources().getColor(R.color.zb_color_dark_6_night));

                    chart.setCurrentFrameStrokePaintColor(context.getResources().getColor(R.color.zb_color_transaction));
                    chart.setCurrentFrameTextPaintColor(context.getResources().getColor(R.color.zb_color_red));
                    chart.setNormalColor(context.getResources().getColor(R.color.zb_color_dark_6_night));
                    chart.setWhiteColor(context.getResources().getColor(R.color.zb_color_white_common));

                    chart.setSelectedXLineColor(context.getResources().getColor(R.color.zb_color_gray_1));
                    chart.setSelectedYLineColor(context.getResources().getColor(R.color.zb_color_gray_1));
                    chart.setSelectXYFrameStrokePaintColor(context.getResources().getColor(R.color.zb_color_gray_1));
                    chart.setSelectXYFrameBgPaint(context.getResources().getColor(R.color.zb_color_gray_1));
                    chart.setSelectXYFrameTextPaintColor(context.getResources().getColor(R.color.zb_color_white_common));
                    chart.setSelectorBackgroundColor(context.getResources().getColor(R.color.zb_color_dark_3_night));
                    chart.setSelectorStrokeColor(context.getResources().getColor(R.color.zb_color_dark_3_night));
                    chart.setSelectorTitleTextColor(context.getResources().getColor(R.color.zb_color_gray_2));
                    chart.setSelectorVolTextColor(context.getResources().getColor(R.color.zb_color_gray_2));
                    final int TIMER_CIRCLE_STROKE_COLOR_NIGHT = context.getResources().getColor(R.color.kline_timer_circle_stroke_color_night);
                    chart.setTimerLineCircleStrokeColor(TIMER_CIRCLE_STROKE_COLOR_NIGHT);
                    final int TIMER_END_TEXT_COLOR_NIGHT = context.getResources().getColor(R.color.kline_timer_end_text_color_night);
                    chart.setTimerEndColor(TIMER_END_TEXT_COLOR_NIGHT);
                    final int TIMER_START_TEXT_COLOR_NIGHT = context.getResources().getColor(R.color.kline_timer_start_text_color_night);
                    chart.setTimerStartColor(TIMER_START_TEXT_COLOR_NIGHT);
                    final int kline_chart_selected_point_color_night = context.getResources().getColor(R.color.custom_color_kline_chart_selected_point_color_night);
                    chart.setSelectPointColor(kline_chart_selected_point_color_night);
                    final int kline_chart_selected_point_stroke_color_night = context.getResources().getColor(R.color.custom_color_kline_chart_selected_point_stroke_color_night);
                    chart.setSelectPointStrokeColor(kline_chart_selected_point_stroke_color_night);
                    break;
            }
        }
    }

    /**
     * The chart embedded by Flutter, created in the constructor and therefore non-null afterwards.
     */
    @Override
    public View getView() {
        return chart;
    }

    @Override
    public void dispose() {
    }

    /**
     * Reopens the gate for onMethodCall.
     */
    @Override
    public void onFlutterViewAttached(View flutterView) {
        isAttached = true;
    }

    /**
     * Leaves isAttached unchanged, so updates keep being applied while detached.
     */
    @Override
    public void onFlutterViewDetached() {
    }

    /**
     * Makes onMethodCall ignore updates until the input connection is unlocked or
     * onFlutterViewAttached sets the flag again.
     */
    @Override
    public void onInputConnectionLocked() {
        isAttached = false;
    }

    @Override
    public void onInputConnectionUnlocked() {
        Log.d("MyKLineView", "onInputConnectionUnlocked");
        isAttached = true;
    }

    /**
     * Applies one setting per call: paramName selects the field and value carries the new value.
     * Each value is cast to the field's type on assignment, so a mismatched type throws
     * ClassCastException, and a missing value stores null. Calls made while isAttached is false
     * are dropped, not queued.
     */
    public void onMethodCall(MethodCall methodCall) {
        if (isAttached) {
            String method = methodCall.argument("paramName");
            if (method != null) {
                switch (method) {
                    case "marketChartData":
                        // Rebuilds every candle and the right-hand spacing from the new rows.
                        marketChartData = methodCall.argument("value");
                        updateChartData();
                        break;
                    case "themeState":
                        themeState = methodCall.argument("value");
                        applyThemeColors();
                        break;
                    case "upDownState":
                        upDownState = methodCall.argument("value");
                        applyUpDownColors();
                        break;
                    case "localizedType":
                        localeTag = methodCall.argument("value");
                        // Updates only the Resources configuration; candles and labels already
                        // built are not rebuilt here.
                        applyLocale();
                        break;
                    case "dataMaxCount": {
                        // read but not used
                        Integer dataMaxCount = methodCall.argument("value");
                        break;
                    }
                    case "priceDecimal":
                        priceDecimal = methodCall.argument("value");
                        applyPriceDecimal();
                        break;
                    case "amountDecimal":
                        amountDecimal = methodCall.argument("value");
                        applyAmountDecimal();
                        break;
                    case "masterLineType":
                        masterLineType = methodCall.argument("value");
                        applyMainDrawLine();
                        break;
                    case "masterIndexType":
                        masterIndexType = methodCall.argument("value");
                        // clearChildDraws only ends a long-press selection, so the assist
                        // indicator stays as it is.
                        applyMasterIndex();
                        break;
                    case "assistIndexType":
                        assistIndexType = methodCall.argument("value");
                        applyChildDraw();
                        break;
                    case "masterAllIndexConfigType":
                        masterAllIndexConfig = methodCall.argument("value");
                        encodeMasterAllIndexConfig();
                        break;
                    case "assistAllIndexConfigType":
                        assistAllIndexConfig = methodCall.argument("value");
                        encodeAssistAllIndexConfig();
                        break;
                    case "masterIndexConfigType":
                        masterIndexConfig = methodCall.argument("value");
                        // Reapplies the calculator settings; existing candles keep their computed
                        // values until the next data rebuild.
                        applyMasterIndexConfig();
                        break;
                    case "assistIndexConfigType":
                        assistIndexConfig = methodCall.argument("value");
                        encodeAssistIndexConfig();
                        break;
                    case "bottomDateFormat":
                        // Time labels are stored in each DataItem when it is built, so a new
                        // pattern needs the full rebuild.
                        bottomDateFormat = methodCall.argument("value");
                        updateChartData();
                        break;
                }
            }
        }
    }

    /**
     * Public hook that only calls clearChildDraws on the chart, if there is one.
     */
    public void refreshChart() {
        if (chart != null) {
            chart.clearChildDraws();
        }
    }

    /**
     * Sends type with value to Dart without waiting. Success, error and notImplemented replies are
     * all ignored.
     */
    public void sendPressState(String type, boolean value) {
        if (channel != null) {
            channel.invokeMethod(type, value, new MethodChannel.Result() {
                @Override
                public void success(Object result) {
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                }

                @Override
                public void notImplemented() {

                }
            });
        }
    }
}
