/*
 * Draws the whole chart on each onDraw. It lays out the areas and draws the grid. For the visible
 * candle range it then computes the price and volume ranges. In order, it draws the main series
 * and volume bars inside a clip that leaves out the price gutter, then the sub-chart through the
 * base view, the axis labels, the high and low marks, the title labels, the latest price and the
 * long-press selection. Candle values come from DataItem as CandleUtils filled them, and a 0
 * indicator value is treated as missing throughout. The MACD, RSI and WR sub-charts are drawn by
 * the inner IndexRenderer, KDJ by KdjRenderer.
 */
package chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.zb.global.R;

import chart.DataItem;
import chart.format.FormatUtils;
import chart.formatter.KLineDateFormatter;
import chart.formatter.PriceFormatter;
import chart.indicator.IndicatorType;
import chart.indicator.KdjRenderer;
import chart.indicator.MainIndicator;
import chart.renderer.SeriesRenderer;
import chart.renderer.ValueFormatter;

/**
 * The K-line chart: candles or a close-price line with MA, EMA or BOLL over them, the volume with
 * its MA5/MA10, a sub-chart (MACD, KDJ, RSI or WR), the grid and axis labels, the latest price,
 * and for a long press a crosshair with the selected candle's info box.
 */
public class KLineChartView extends ChartView {

    /**
     * Every paint comes from paint(): anti-aliased, with a 1dp stroke and 10dp text; only the
     * colours are set later. Field initializers run after the superclass constructor, so
     * getResources is already usable.
     */
    private final Paint upPaint = paint(), downPaint = paint(), ma5Paint = paint(), ma10Paint = paint(), ma30Paint = paint();
    private final Paint timerLinePaint = paint(), timerFillPaint = paint(), circlePaint = paint(), circleStrokePaint = paint(), circleBackgroundPaint = paint();
    private final Paint currentLinePaint = paint(), currentFrameBgPaint = paint(), currentFrameStrokePaint = paint(), currentFrameTextPaint = paint(), whitePaint = paint();
    private final Paint selectedXLinePaint = paint(), selectedYLinePaint = paint(), selectXYFrameStrokePaint = paint(), selectXYFrameBgPaint = paint(), selectXYFrameTextPaint = paint();
    private final Paint selectorBackgroundPaint = paint(), selectorStrokePaint = paint(), selectorTitlePaint = paint(), normalPaint = paint(), selectorVolPaint = paint();
    private final Paint selectPointPaint = paint(), selectPointStrokePaint = paint();
    private final Paint difPaint = paint(), deaPaint = paint(), macdPaint = paint(), rsi1Paint = paint(), rsi2Paint = paint(), rsi3Paint = paint(), rPaint = paint();
    private int timerStartColor, timerEndColor;
    /**
     * Candles start solid; only candleHollowSwitch or a false candleSolid makes rising bodies
     * hollow.
     */
    private boolean mainDrawLine, candleSolid = true, candleHollowSwitch;
    private MainIndicator mainIndicator = MainIndicator.none;
    private KLineDateFormatter dateTimeFormatter = new KLineDateFormatter();
    /**
     * Kept as a field so the K, D and J colour setters can reach it.
     */
    private final KdjRenderer kdjRenderer;

    public KLineChartView(Context context) {
        super(context);
        kdjRenderer = new KdjRenderer(this, IndicatorType.kdj.getCode(), context);
        kdjRenderer.setStrokeWidth(dp(1));
        kdjRenderer.setTextSize(dp(10));
        // The paint order matters because paints[k] draws values[k] in IndexRenderer. For MACD the
        // first paint only colours the MACD label, since the bars use the rise and fall paints,
        // while the DIF and DEA lines use the next two.
        childRenderers.put(IndicatorType.macd.getCode(), new IndexRenderer(IndicatorType.macd, macdPaint, difPaint, deaPaint));
        childRenderers.put(IndicatorType.kdj.getCode(), kdjRenderer);
        childRenderers.put(IndicatorType.rsi.getCode(), new IndexRenderer(IndicatorType.rsi, rsi1Paint, rsi2Paint, rsi3Paint));
        childRenderers.put(IndicatorType.wr.getCode(), new IndexRenderer(IndicatorType.wr, rPaint));
        timerLinePaint.setStyle(Paint.Style.STROKE);
        circleStrokePaint.setStyle(Paint.Style.STROKE);
        currentFrameStrokePaint.setStyle(Paint.Style.STROKE);
        selectXYFrameStrokePaint.setStyle(Paint.Style.STROKE);
        selectorStrokePaint.setStyle(Paint.Style.STROKE);
        selectPointStrokePaint.setStyle(Paint.Style.STROKE);
        // 4dp dashes with 3dp gaps for the latest-price line.
        currentLinePaint.setPathEffect(new DashPathEffect(new float[]{dp(4), dp(3)}, 0));
        setBackgroundColor(0xFFFFFFFF);
    }

    private Paint paint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
        paint.setTextSize(getResources().getDisplayMetrics().density * 10);
        return paint;
    }

    private DataItem item(int index) {
        return (DataItem) getItem(index);
    }

    /**
     * The order matches the three line paints and the title names. The none indicator yields an
     * empty array, so no main lines, range values or titles appear.
     */
    private float[] mainValues(DataItem item) {
        switch (mainIndicator) {
            case ma:
                return new float[]{item.getMa5(), item.getMa10(), item.getMa30()};
            case ema:
                return new float[]{item.getEma5(), item.getEma10(), item.getEma30()};
            case boll:
                return new float[]{item.getBollUp(), item.getBollMb(), item.getBollDn()};
            default:
                return new float[0];
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Laid out on every draw, since the areas depend on the view's size and on whether a
        // sub-chart is shown.
        layoutAreas();
        drawGrid(canvas);
        if (itemCount == 0) {
            return;
        }
        int first = firstVisible(), last = lastVisible();
        // In line mode the price range comes from closes, otherwise from highs and lows. Non-zero
        // indicator values widen it so the lines fit. volMax starts at 0, so the volume axis
        // always starts at zero.
        float max = -Float.MAX_VALUE, min = Float.MAX_VALUE, volMax = 0;
        int highIndex = first, lowIndex = first;
        for (int i = first; i <= last; i++) {
            DataItem item = item(i);
            max = Math.max(max, (float) (mainDrawLine ? item.getClose() : item.getHigh()));
            min = Math.min(min, (float) (mainDrawLine ? item.getClose() : item.getLow()));
            for (float value : mainValues(item)) {
                if (value != 0) {
                    max = Math.max(max, value);
                    min = Math.min(min, value);
                }
            }
            volMax = Math.max(volMax, (float) item.getVolume());
            // The strict comparisons keep the newest candle on ties. The indexes are found in both
            // modes, though marks are drawn only for candles.
            highIndex = item.getHigh() > item(highIndex).getHigh() ? i : highIndex;
            lowIndex = item.getLow() < item(lowIndex).getLow() ? i : lowIndex;
        }
        Paint[] linePaints = {ma5Paint, ma10Paint, ma30Paint};
        // Bodies and volume bars take 80% of the slot, leaving a 20% gap between neighbours.
        float half = getCandleWidth() * 0.4f;
        canvas.save();
        // Clips out the price gutter, down to the bottom of the sub-chart area.
        canvas.clipRect(0, 0, getWidth() - rightWidth, childRect.bottom);
        if (mainDrawLine) {
            drawTimeLine(canvas, first, last, max, min);
        }
        for (int i = first; i <= last; i++) {
            DataItem item = item(i);
            float x = xOf(i);
            // An unchanged close counts as rising.
            boolean up = item.getClose() >= item.getOpen();
            Paint paint = up ? upPaint : downPaint;
            if (!mainDrawLine) {
                canvas.drawLine(x, yIn(mainRect, max, min, (float) item.getHigh()), x, yIn(mainRect, max, min, (float) item.getLow()), paint);
                float top = yIn(mainRect, max, min, (float) Math.max(item.getOpen(), item.getClose()));
                // At least 1px tall, so a candle whose open equals its close still shows a body.
                float bottom = Math.max(top + 1, yIn(mainRect, max, min, (float) Math.min(item.getOpen(), item.getClose())));
                // Only rising bodies can be hollow; falling bodies are always filled.
                paint.setStyle(up && (!candleSolid || candleHollowSwitch) ? Paint.Style.STROKE : Paint.Style.FILL);
                canvas.drawRect(x - half, top, x + half, bottom, paint);
                // Reset to FILL because the same paint then draws the volume bar and, in the
                // sub-chart, the MACD bars.
                paint.setStyle(Paint.Style.FILL);
            }
            // The volume bar takes the candle's rise or fall colour and runs from the value down
            // to the volume area's bottom.
            canvas.drawRect(x - half, yIn(volRect, volMax, 0, (float) item.getVolume()), x + half, volRect.bottom, paint);
            // Lines join each candle to its older neighbour. A segment is drawn only where both
            // ends are non-zero, so each line starts where its window first fills.
            if (i + 1 < itemCount) {
                DataItem previous = item(i + 1);
                float[] values = mainValues(item), previousValues = mainValues(previous);
                for (int k = 0; k < values.length; k++) {
                    if (values[k] != 0 && previousValues[k] != 0) {
                        canvas.drawLine(xOf(i + 1), yIn(mainRect, max, min, previousValues[k]), x, yIn(mainRect, max, min, values[k]), linePaints[k]);
                    }
                }
                if (item.getVolMa5() != 0 && previous.getVolMa5() != 0) {
                    canvas.drawLine(xOf(i + 1), yIn(volRect, volMax, 0, previous.getVolMa5()), x, yIn(volRect, volMax, 0, item.getVolMa5()), ma5Paint);
                }
                if (item.getVolMa10() != 0 && previous.getVolMa10() != 0) {
                    canvas.drawLine(xOf(i + 1), yIn(volRect, volMax, 0, previous.getVolMa10()), x, yIn(volRect, volMax, 0, item.getVolMa10()), ma10Paint);
                }
            }
        }
        canvas.restore();
        // The title labels follow the selection, otherwise they show the newest candle.
        int labelIndex = selectedIndex >= 0 && selectedIndex < itemCount ? selectedIndex : 0;
        drawChild(canvas, first, last, labelIndex);
        drawAxisText(canvas, max, min, volMax);
        if (!mainDrawLine) {
            // The label text comes from a string resource, followed by the price at the chart's
            // price decimals.
            drawMark(canvas, highIndex, yIn(mainRect, max, min, (float) item(highIndex).getHigh()), getContext().getString(R.string.txt_kline_high) + " " + formatValue((float) item(highIndex).getHigh()));
            drawMark(canvas, lowIndex, yIn(mainRect, max, min, (float) item(lowIndex).getLow()), getContext().getString(R.string.txt_kline_low) + " " + formatValue((float) item(lowIndex).getLow()));
        }
        drawLabels(canvas, labelIndex);
        // Drawn after everything but the selection, so the crosshair and info box sit on top.
        drawCurrentPrice(canvas, max, min);
        if (selectedIndex >= 0 && selectedIndex < itemCount) {
            drawSelection(canvas, max, min);
        }
    }

    private void drawGrid(Canvas canvas) {
        // Uses the same band as yIn, so the gridRows + 1 lines line up with the price labels of
        // drawAxisText. Interior column lines run from the top to the sub-chart's bottom.
        float top = mainRect.top + titleHeight, height = mainRect.height() - titleHeight - dp(2);
        for (int row = 0; row <= gridRows; row++) {
            canvas.drawLine(0, top + row * height / gridRows, getWidth(), top + row * height / gridRows, gridPaint);
        }
        canvas.drawLine(0, volRect.bottom, getWidth(), volRect.bottom, gridPaint);
        canvas.drawLine(0, childRect.bottom, getWidth(), childRect.bottom, gridPaint);
        for (int column = 1; column < gridColumns; column++) {
            canvas.drawLine(getWidth() * column / (float) gridColumns, 0, getWidth() * column / (float) gridColumns, childRect.bottom, gridPaint);
        }
    }

    /** The close-price line, filled below with a gradient from the timer start to end colour. */
    private void drawTimeLine(Canvas canvas, int first, int last, float max, float min) {
        Path line = new Path();
        // Runs from the oldest visible candle to the newest, left to right, and starts the path at
        // the first point.
        for (int i = last; i >= first; i--) {
            float y = yIn(mainRect, max, min, (float) item(i).getClose());
            if (i == last) {
                line.moveTo(xOf(i), y);
            } else {
                line.lineTo(xOf(i), y);
            }
        }
        // The fill copies the line and closes it down to the main area's bottom under the newest
        // and oldest points.
        Path fill = new Path(line);
        fill.lineTo(xOf(first), mainRect.bottom);
        fill.lineTo(xOf(last), mainRect.bottom);
        fill.close();
        // The gradient is built on each draw, so the colour setters take effect on the next draw.
        timerFillPaint.setShader(new LinearGradient(0, mainRect.top, 0, mainRect.bottom, timerStartColor, timerEndColor, Shader.TileMode.CLAMP));
        canvas.drawPath(fill, timerFillPaint);
        canvas.drawPath(line, timerLinePaint);
    }

    private void drawAxisText(Canvas canvas, float max, float min, float volMax) {
        float top = mainRect.top + titleHeight, height = mainRect.height() - titleHeight - dp(2);
        float x = getWidth() - rightWidth + dp(2);
        for (int row = 0; row <= gridRows; row++) {
            float y = top + row * height / gridRows;
            // Row r shows max - r × (max - min) / gridRows. With 4 rows, max 110 and min 100, that
            // is 110, 107.5, 105, 102.5 and 100. The top label sits below its line, the others
            // above theirs.
            canvas.drawText(formatValue(max - row * (max - min) / gridRows), x, row == 0 ? y + dp(10) : y - dp(2), textPaint);
        }
        // The volume area gets one label: its largest visible volume.
        canvas.drawText(formatVolume(volMax), x, volRect.top + titleHeight + dp(8), textPaint);
        for (int column = 0; column < gridColumns; column++) {
            float columnX = getWidth() * column / (float) gridColumns;
            // Same inverse mapping as the long-press selection, giving the candle under each
            // column line. Labels are centred on the line and kept within the view.
            int index = Math.round((candleRight() + offset - columnX) / getCandleWidth() - 0.5f);
            if (index >= 0 && index < itemCount) {
                String text = dateTimeFormatter.format(item(index));
                float width = textPaint.measureText(text);
                canvas.drawText(text, Math.max(0, Math.min(getWidth() - width, columnX - width / 2)), getHeight() - dp(6), textPaint);
            }
        }
    }

    private void drawMark(Canvas canvas, int index, float y, String text) {
        float x = xOf(index);
        // On the right half the text goes left of the candle, otherwise to its right, so it points
        // inwards. It is then also kept clear of the gutter.
        boolean left = x > getWidth() / 2f;
        float width = textPaint.measureText(text);
        float textX = left ? x - width - dp(2) : x + dp(2);
        canvas.drawText(text, Math.max(0, Math.min(getWidth() - rightWidth - width, textX)), y + dp(3), textPaint);
    }

    /** The titles above the main, volume and sub-chart areas, for the given candle. */
    private void drawLabels(Canvas canvas, int index) {
        DataItem item = item(index);
        float[] values = mainValues(item);
        // The none indicator falls to the MA names, but its empty values draw nothing.
        String[] names = mainIndicator == MainIndicator.boll ? new String[]{"UP:", "MB:", "DN:"}
                : mainIndicator == MainIndicator.ema ? new String[]{"EMA5:", "EMA10:", "EMA30:"} : new String[]{"MA5:", "MA10:", "MA30:"};
        Paint[] paints = {ma5Paint, ma10Paint, ma30Paint};
        float x = dp(4);
        if (mainIndicator == MainIndicator.boll) {
            canvas.drawText("BOLL", x, mainRect.top + dp(12), textPaint);
            x += textPaint.measureText("BOLL") + dp(8);
        }
        for (int k = 0; k < values.length; k++) {
            // Zero values are skipped, so later labels move left to fill the gap.
            if (values[k] != 0) {
                String text = names[k] + formatValue(values[k]);
                canvas.drawText(text, x, mainRect.top + dp(12), paints[k]);
                x += paints[k].measureText(text) + dp(8);
            }
        }
        x = dp(4);
        // The volume titles are drawn even when their MA is still 0.
        String[] volTexts = {getContext().getString(R.string.txt_kline_vol) + ":" + formatVolume((float) item.getVolume()),
                "MA5:" + formatVolume(item.getVolMa5()), "MA10:" + formatVolume(item.getVolMa10())};
        Paint[] volPaints = {textPaint, ma5Paint, ma10Paint};
        for (int k = 0; k < volTexts.length; k++) {
            canvas.drawText(volTexts[k], x, volRect.top + dp(12), volPaints[k]);
            x += volPaints[k].measureText(volTexts[k]) + dp(8);
        }
    }

    /** The latest close: a dashed line with its price in the gutter, or framed when scrolled away. */
    private void drawCurrentPrice(Canvas canvas, float max, float min) {
        // Index 0 is the newest candle, wherever the chart is scrolled. Its y is clamped to the
        // price band, so a close outside the visible range pins to an edge.
        float close = (float) item(0).getClose();
        float y = Math.max(mainRect.top + titleHeight, Math.min(mainRect.bottom - dp(2), yIn(mainRect, max, min, close)));
        String text = formatValue(close);
        float width = textPaint.measureText(text), right = getWidth() - rightWidth;
        float x = xOf(0);
        // x <= right means the newest candle lies left of the gutter; scrolling back pushes it
        // right, past that bound.
        if (mainDrawLine && x <= right) {
            canvas.drawCircle(x, y, getCircleRadius() * 2, circleBackgroundPaint);
            canvas.drawCircle(x, y, getCircleRadius(), circlePaint);
            canvas.drawCircle(x, y, getCircleRadius(), circleStrokePaint);
        }
        // When the candle is visible, the dashed line starts at the candle and a tag in the gutter
        // shows the price. Otherwise the line spans the whole width and the price sits in a
        // rounded frame at 70% of the width.
        if (x <= right) {
            canvas.drawLine(x, y, getWidth(), y, currentLinePaint);
            RectF tag = new RectF(right, y - dp(8), right + width + dp(6), y + dp(8));
            canvas.drawRect(tag, currentFrameBgPaint);
            canvas.drawText(text, right + dp(3), y + dp(3.5f), whitePaint);
        } else {
            canvas.drawLine(0, y, getWidth(), y, currentLinePaint);
            RectF frame = new RectF(getWidth() * 0.7f - width / 2 - dp(6), y - dp(9), getWidth() * 0.7f + width / 2 + dp(6), y + dp(9));
            canvas.drawRoundRect(frame, dp(9), dp(9), circleBackgroundPaint);
            canvas.drawRoundRect(frame, dp(9), dp(9), currentFrameStrokePaint);
            canvas.drawText(text, frame.left + dp(6), y + dp(3.5f), currentFrameTextPaint);
        }
    }

    /** The crosshair, its price and time tags, the selected point and the info box. */
    private void drawSelection(Canvas canvas, float max, float min) {
        DataItem item = item(selectedIndex);
        float x = xOf(selectedIndex);
        float pointY = yIn(mainRect, max, min, (float) item.getClose());
        // A NaN selectedY uses the selected close; a finger position is clamped to the price band.
        float y = Float.isNaN(selectedY) ? pointY : Math.max(mainRect.top + titleHeight, Math.min(mainRect.bottom, selectedY));
        canvas.drawLine(x, 0, x, childRect.bottom, selectedXLinePaint);
        canvas.drawLine(0, y, getWidth(), y, selectedYLinePaint);
        canvas.drawCircle(x, pointY, getCircleRadius(), selectPointPaint);
        canvas.drawCircle(x, pointY, getCircleRadius(), selectPointStrokePaint);

        float top = mainRect.top + titleHeight, height = mainRect.height() - titleHeight - dp(2);
        // Inverts yIn for the horizontal line's y. With top 18, height 100, max 110 and min 100, y
        // 68 gives 110 - 0.5 × 10 = 105.
        String price = formatValue(max - (y - top) / height * (max - min));
        float priceWidth = textPaint.measureText(price);
        RectF priceTag = new RectF(getWidth() - priceWidth - dp(6), y - dp(8), getWidth(), y + dp(8));
        canvas.drawRect(priceTag, selectXYFrameBgPaint);
        canvas.drawRect(priceTag, selectXYFrameStrokePaint);
        canvas.drawText(price, priceTag.left + dp(3), y + dp(3.5f), selectXYFrameTextPaint);
        String time = item.getPrimaryText() == null ? "--" : item.getPrimaryText();
        float timeWidth = textPaint.measureText(time);
        // The time tag is centred on the crosshair and shifted to stay inside the view.
        float timeLeft = Math.max(0, Math.min(getWidth() - timeWidth - dp(6), x - timeWidth / 2 - dp(3)));
        RectF timeTag = new RectF(timeLeft, getHeight() - dp(18), timeLeft + timeWidth + dp(6), getHeight() - dp(2));
        canvas.drawRect(timeTag, selectXYFrameBgPaint);
        canvas.drawRect(timeTag, selectXYFrameStrokePaint);
        canvas.drawText(time, timeLeft + dp(3), getHeight() - dp(6), selectXYFrameTextPaint);

        // The change is measured from the older neighbour's close; the oldest candle has none and
        // uses its own open. A base of 0 gives 0% instead of dividing. With base 100, close 105,
        // high 108 and low 99, the gain is +5.00% and the amplitude 9.00%.
        double base = selectedIndex + 1 < itemCount ? item(selectedIndex + 1).getClose() : item.getOpen();
        double gain = base == 0 ? 0 : (item.getClose() - base) * 100 / base;
        double amplitude = base == 0 ? 0 : (item.getHigh() - item.getLow()) * 100 / base;
        String[] titles = {getContext().getString(R.string.txt_kline_time), getContext().getString(R.string.txt_kline_box_open),
                getContext().getString(R.string.txt_kline_box_high), getContext().getString(R.string.txt_kline_box_low),
                getContext().getString(R.string.txt_kline_box_close), getContext().getString(R.string.txt_kline_gain),
                getContext().getString(R.string.txt_kline_amplitude), getContext().getString(R.string.txt_kline_vol)};
        String[] values = {item.getSecondaryText() == null ? "--" : item.getSecondaryText(), formatValue((float) item.getOpen()),
                formatValue((float) item.getHigh()), formatValue((float) item.getLow()), formatValue((float) item.getClose()),
                (gain >= 0 ? "+" : "") + FormatUtils.format(gain, 2) + "%", FormatUtils.format(amplitude, 2) + "%",
                formatVolume((float) item.getVolume())};
        // One paint per row, aligned with titles and values; the gain row takes the rise or fall
        // colour.
        Paint[] valuePaints = {normalPaint, normalPaint, normalPaint, normalPaint, normalPaint, gain >= 0 ? upPaint : downPaint, normalPaint, selectorVolPaint};
        float titleWidth = 0, valueWidth = 0, line = dp(14);
        for (int k = 0; k < titles.length; k++) {
            titleWidth = Math.max(titleWidth, selectorTitlePaint.measureText(titles[k]));
            valueWidth = Math.max(valueWidth, valuePaints[k].measureText(values[k]));
        }
        // The width is the widest title plus the widest value plus 16dp, so every row's value is
        // right-aligned in the same column.
        float boxWidth = titleWidth + valueWidth + dp(16);
        // The box goes on the side away from the crosshair: at the left edge when the selection is
        // on the right half, otherwise just left of the gutter.
        float left = x > getWidth() / 2f ? dp(4) : getWidth() - rightWidth - boxWidth - dp(4);
        RectF box = new RectF(left, mainRect.top + titleHeight, left + boxWidth, mainRect.top + titleHeight + line * titles.length + dp(8));
        canvas.drawRect(box, selectorBackgroundPaint);
        canvas.drawRect(box, selectorStrokePaint);
        for (int k = 0; k < titles.length; k++) {
            // Row k's baseline is 3dp above the bottom of its 14dp line, after a 4dp top padding.
            float baseline = box.top + dp(4) + line * (k + 1) - dp(3);
            canvas.drawText(titles[k], box.left + dp(6), baseline, selectorTitlePaint);
            canvas.drawText(values[k], box.right - dp(6) - valuePaints[k].measureText(values[k]), baseline, valuePaints[k]);
        }
    }

    /** A volume with the K, M or B unit above a thousand, else with amountDecimal decimals. */
    private String formatVolume(float volume) {
        // The thresholds pick the largest unit, so 2,500,000 gives 2.50 plus the millions unit
        // text. Below 1000, the volume keeps amountDecimal decimals.
        if (volume >= 1e9f) {
            return FormatUtils.format(volume / 1e9f, 2) + getContext().getString(R.string.txt_kline_unit_b);
        } else if (volume >= 1e6f) {
            return FormatUtils.format(volume / 1e6f, 2) + getContext().getString(R.string.txt_kline_unit_m);
        } else if (volume >= 1e3f) {
            return FormatUtils.format(volume / 1e3f, 2) + getContext().getString(R.string.txt_kline_unit_k);
        }
        return FormatUtils.format(volume, amountDecimal);
    }

    /** The MACD (bars, DIF, DEA), RSI (6, 12, 24) and WR (14) sub-charts. */
    private class IndexRenderer implements SeriesRenderer<DataItem> {
        /**
         * Picks which DataItem values are read; paints[k] draws values[k].
         */
        private final IndicatorType type;
        private final Paint[] paints;

        IndexRenderer(IndicatorType type, Paint... paints) {
            this.type = type;
            this.paints = paints;
        }

        /**
         * Any type other than MACD or RSI reads the WR value.
         */
        private float[] values(DataItem item) {
            switch (type) {
                case macd:
                    return new float[]{item.getMacd(), item.getDif(), item.getDea()};
                case rsi:
                    return new float[]{item.getRsi1(), item.getRsi2(), item.getRsi3()};
                default:
                    return new float[]{item.getWr()};
            }
        }

        @Override
        public float getMaxValue(DataItem dataPoint) {
            // For MACD the range starts at 0, so the zero line the bars grow from is always in
            // view. The others start at the opposite extreme, so a candle with only zero values
            // adds nothing, which drawChild then detects.
            float max = type == IndicatorType.macd ? 0 : -Float.MAX_VALUE;
            for (float value : values(dataPoint)) {
                max = value != 0 ? Math.max(max, value) : max;
            }
            return max;
        }

        @Override
        public float getMinValue(DataItem dataPoint) {
            float min = type == IndicatorType.macd ? 0 : Float.MAX_VALUE;
            for (float value : values(dataPoint)) {
                min = value != 0 ? Math.min(min, value) : min;
            }
            return min;
        }

        @Override
        public void drawSeries(DataItem currentPoint, DataItem previousPoint, DataItem nextPoint, float x, float previousX, Canvas canvas, ChartView renderer, int index) {
            float[] values = values(currentPoint), previous = values(previousPoint);
            int start = 0;
            if (type == IndicatorType.macd) {
                // The bar runs between the zero line and the MACD value in the sub-chart range.
                // half is 0.3 of the width, so the bars are narrower than candles.
                Paint paint = values[0] >= 0 ? upPaint : downPaint;
                float half = getCandleWidth() * 0.3f;
                canvas.drawRect(x - half, Math.min(getChildY(0), getChildY(values[0])), x + half, Math.max(getChildY(0), getChildY(values[0])), paint);
                // Skips index 0 in the loop, so MACD's lines are only DIF and DEA.
                start = 1;
            }
            for (int k = start; k < values.length; k++) {
                if (values[k] != 0 && previous[k] != 0) {
                    // renderer.drawLine maps values using the range that drawChild recorded just
                    // before.
                    renderer.drawLine(canvas, paints[k], previousX, previous[k], x, values[k]);
                }
            }
        }

        @Override
        public void drawValueLabels(Canvas canvas, ChartView renderer, int position, float x, float y) {
            // Shows the values for the given position, zeros included, formatted with the price
            // decimals.
            float[] values = values((DataItem) renderer.getItem(position));
            String[] names = type == IndicatorType.macd ? new String[]{"MACD:", "DIF:", "DEA:"}
                    : type == IndicatorType.rsi ? new String[]{"RSI6:", "RSI12:", "RSI24:"} : new String[]{"WR(14):"};
            x += renderer.dp(4);
            if (type == IndicatorType.macd) {
                canvas.drawText("MACD(12,26,9)", x, y, renderer.getTextPaint());
                x += renderer.getTextPaint().measureText("MACD(12,26,9)") + renderer.dp(8);
            }
            for (int k = 0; k < values.length; k++) {
                String text = names[k] + renderer.formatValue(values[k]);
                canvas.drawText(text, x, y, paints[k]);
                x += paints[k].measureText(text) + renderer.dp(8);
            }
        }

        @Override
        public ValueFormatter createFormatter(Context context) {
            // Formats with a caller-chosen number of decimals.
            return new PriceFormatter(context);
        }

        @Override
        public void drawSeriesBetween(DataItem dataPoint1, DataItem dataPoint2, float x1, float y1, Canvas canvas, ChartView renderer, int index) {
        }

        @Override
        public void drawCursor(Canvas canvas, ChartView renderer, int position, float xPos, float yPos) {
        }
    }

    public void setDateTimeFormatter(KLineDateFormatter dateTimeFormatter) {
        this.dateTimeFormatter = dateTimeFormatter;
    }

    /** True draws the close-price line, false the candles. */
    public void setMainDrawLine(boolean mainDrawLine) {
        this.mainDrawLine = mainDrawLine;
        invalidate();
    }

    public void setMainIndicator(MainIndicator mainIndicator) {
        this.mainIndicator = mainIndicator;
        invalidate();
    }

    /**
     * Read on the next draw, together with candleHollowSwitch.
     */
    public void setCandleSolid(boolean candleSolid) {
        this.candleSolid = candleSolid;
    }

    /** True draws the rising candles hollow. */
    public void setCandleHollowSwitch(boolean candleHollowSwitch) {
        this.candleHollowSwitch = candleHollowSwitch;
    }

    /** The colour of rising candles (and volume bars, positive MACD bars and a gain). */
    public void setRedColor(int color) {
        upPaint.setColor(color);
    }

    /** The colour of falling candles. */
    public void setGreenColor(int color) {
        downPaint.setColor(color);
    }

    public void setGridLineColor(int color) {
        gridPaint.setColor(color);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    /** The colour of the info box's values. */
    public void setNormalColor(int color) {
        normalPaint.setColor(color);
    }

    /** The colour of the latest price in its gutter tag. */
    public void setWhiteColor(int color) {
        whitePaint.setColor(color);
    }

    /** The background of the line's end dot and of the latest price's frame. */
    public void setCircleBackgroundColor(int color) {
        circleBackgroundPaint.setColor(color);
    }

    public void setCurrentLineColor(int color) {
        currentLinePaint.setColor(color);
    }

    public void setCurrentFrameBgPaint(int color) {
        currentFrameBgPaint.setColor(color);
    }

    public void setCurrentFrameStrokePaintColor(int color) {
        currentFrameStrokePaint.setColor(color);
    }

    public void setCurrentFrameTextPaintColor(int color) {
        currentFrameTextPaint.setColor(color);
    }

    public void setSelectedXLineColor(int color) {
        selectedXLinePaint.setColor(color);
    }

    public void setSelectedYLineColor(int color) {
        selectedYLinePaint.setColor(color);
    }

    public void setSelectXYFrameStrokePaintColor(int color) {
        selectXYFrameStrokePaint.setColor(color);
    }

    public void setSelectXYFrameBgPaint(int color) {
        selectXYFrameBgPaint.setColor(color);
    }

    public void setSelectXYFrameTextPaintColor(int color) {
        selectXYFrameTextPaint.setColor(color);
    }

    public void setSelectorBackgroundColor(int color) {
        selectorBackgroundPaint.setColor(color);
    }

    public void setSelectorStrokeColor(int color) {
        selectorStrokePaint.setColor(color);
    }

    public void setSelectorTitleTextColor(int color) {
        selectorTitlePaint.setColor(color);
    }

    public void setSelectorVolTextColor(int color) {
        selectorVolPaint.setColor(color);
    }

    public void setSelectPointColor(int color) {
        selectPointPaint.setColor(color);
    }

    public void setSelectPointStrokeColor(int color) {
        selectPointStrokePaint.setColor(color);
    }

    public void setTimerLineColor(int color) {
        timerLinePaint.setColor(color);
    }

    /**
     * Fills the dot at the newest close in line mode; circleStrokePaint outlines it.
     */
    public void setTimerLineCircleColor(int color) {
        circlePaint.setColor(color);
    }

    public void setTimerLineCircleStrokeColor(int color) {
        circleStrokePaint.setColor(color);
    }

    /** The top colour of the fill under the line. */
    public void setTimerStartColor(int color) {
        timerStartColor = color;
    }

    /** The bottom colour of the fill under the line. */
    public void setTimerEndColor(int color) {
        timerEndColor = color;
    }

    public void setMa5Color(int color) {
        ma5Paint.setColor(color);
    }

    public void setMa10Color(int color) {
        ma10Paint.setColor(color);
    }

    public void setMa30Color(int color) {
        ma30Paint.setColor(color);
    }

    public void setDIFColor(int color) {
        difPaint.setColor(color);
    }

    public void setDEAColor(int color) {
        deaPaint.setColor(color);
    }

    /** The colour of the MACD value label. */
    public void setMACDColor(int color) {
        macdPaint.setColor(color);
    }

    /**
     * Forwarded to the KDJ renderer, which keeps its own paints.
     */
    public void setKColor(int color) {
        kdjRenderer.setKColor(color);
    }

    public void setDColor(int color) {
        kdjRenderer.setDColor(color);
    }

    public void setJColor(int color) {
        kdjRenderer.setJColor(color);
    }

    public void setRSI1Color(int color) {
        rsi1Paint.setColor(color);
    }

    public void setRSI2Color(int color) {
        rsi2Paint.setColor(color);
    }

    public void setRSI3Color(int color) {
        rsi3Paint.setColor(color);
    }

    /** The colour of the WR line. */
    public void setRColor(int color) {
        rPaint.setColor(color);
    }
}
