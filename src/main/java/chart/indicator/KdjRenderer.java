/*
 * Draws the KDJ indicator as three polylines, K, D and J, each with its own Paint. getMaxValue and
 * getMinValue give each point's vertical extent. drawSeries links the previous point to the
 * current one through ChartView.drawLine. drawValueLabels writes a title and the three current
 * values, placing D and J on the first row or stacking them below K. That choice depends on
 * orientation, the screen size from ScreenUtils, the price decimal count and the measured text
 * widths. The setters style the same paints used for both lines and label text, so colours, width
 * and text size must be set before drawing.
 */
package chart.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import chart.entity.KdjPoint;
import chart.formatter.PriceFormatter;
import chart.utils.ScreenUtils;
import chart.view.ChartView;
import chart.renderer.SeriesRenderer;
import chart.renderer.ValueFormatter;

/**
 *Describe:KDJ渲染器
 */

public class KdjRenderer implements SeriesRenderer<KdjPoint> {
    /**
     * Used only to read the screen width and height when the value labels are laid out.
     */
    private Context context;


    /**
     * Each paint both strokes its line in drawSeries and draws its value text in drawValueLabels.
     */
    private Paint kPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint dPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint jPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Only context is kept; the chart and series arguments are not stored.
     */
    public KdjRenderer(ChartView candleStickChart, int series, Context context) {
        this.context = context;
        initPaints();
    }

    /**
     * Measures with a new Paint at its default text size, so the width does not follow the chart's
     * text paint or setTextSize.
     */
    private int measureTextWidth(String string) {
        Rect rect = new Rect();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.getTextBounds(string, 0, string.length(), rect);
        return rect.width();
    }

    /**
     * Round joins and caps let consecutive segments of one line meet without notches.
     */
    private void initPaints() {
        kPaint.setStrokeJoin(Paint.Join.ROUND);
        dPaint.setStrokeJoin(Paint.Join.ROUND);
        jPaint.setStrokeJoin(Paint.Join.ROUND);

        kPaint.setAntiAlias(true);
        dPaint.setAntiAlias(true);
        jPaint.setAntiAlias(true);

        kPaint.setStrokeCap(Paint.Cap.ROUND);
        dPaint.setStrokeCap(Paint.Cap.ROUND);
        jPaint.setStrokeCap(Paint.Cap.ROUND);

    }

    @Override
    public float getMaxValue(KdjPoint dataPoint) {
        if (dataPoint != null) {
            // Example: K=80, D=70, J=95 gives 95, and getMinValue gives 70. A null point gives 0
            // for both.
            return Math.max(dataPoint.getK(), Math.max(dataPoint.getD(), dataPoint.getJ()));
        }
        return 0f;
    }

    @Override
    public ValueFormatter createFormatter(Context context) {
        return new PriceFormatter(context);
    }
    @Override
    public float getMinValue(KdjPoint dataPoint) {
        if (dataPoint != null) {
            return Math.min(dataPoint.getK(), Math.min(dataPoint.getD(), dataPoint.getJ()));
        }
        return 0f;
    }
    @Override
    public void drawValueLabels(Canvas canvas, ChartView renderer, int index, float x, float y) {
        KdjPoint dataPoint = (KdjPoint) renderer.getItem(index);
        // A K of exactly 0 counts as no data, so the whole label row is skipped.
        if (dataPoint == null || dataPoint.getK() == 0) {
            return;
        }
        Paint paint = renderer.getTextPaint();
        String title = "KDJ(14,1,3) ";
        String kText = "K:" + renderer.formatValue(dataPoint.getK());
        String dText = "D:" + renderer.formatValue(dataPoint.getD());
        String jText = "J:" + renderer.formatValue(dataPoint.getJ());

        // The offsets add up in sequence: the title width, then the width of kText, then the width
        // of dText. With x=0 and widths of 60, 40 and 45, the results are 60, 100 and 145.
        float textXK = x + renderer.getTextPaint().measureText(title);
        float textXD = textXK + renderer.getTextPaint().measureText(kText);
        float textXJ = textXD + renderer.getTextPaint().measureText(dText);
        // The title is drawn 4dp in, but textXK and later offsets are measured from x without that
        // 4dp.
        canvas.drawText(title, x + renderer.dp(4), y, paint);
        // K always sits on the first row, 10dp past the title width.
        if (dataPoint.getK() != 0)
            canvas.drawText(kText, textXK + renderer.dp(10), y, kPaint);
        // In portrait the size buckets are tested in order and the first match wins. Example: a
        // 1080x2340 screen fails the first three (2340 > 2100) and takes the 1080/2400 bucket.
        if (!renderer.isLandscape()) {
            float screenWidth = ScreenUtils.getScreenWidth(context);
            float screenHeigth = ScreenUtils.getScreenHeight(context);
            if (screenWidth <= 600 && screenHeigth <= 1000) {
                // With long prices, D and J go on rows two and three under K, stepping by text
                // height plus 2dp. Example: a 30 px text height and a 4 px dp(2) put D at y+34 and
                // J at y+68.
                if (renderer.getPriceDecimal() > 6) {
                    if (dataPoint.getD() != 0)
                        canvas.drawText(dText, textXK + renderer.dp(10), y + getTextHeight(paint) + renderer.dp(2), dPaint);
                    if (dataPoint.getJ() != 0)
                        canvas.drawText(jText, textXK + renderer.dp(10), y + (getTextHeight(paint) + renderer.dp(2)) * 2, jPaint);
                } else {
                    // Short prices keep D on the first row, 20dp after the end of the K text.
                    if (dataPoint.getD() != 0)
                        canvas.drawText(dText, textXD + renderer.dp(20), y, dPaint);
                    // The limit is three fifths of the view width; a 1000 px view gives 600. J
                    // drops to row two under K when textXJ passes that limit minus 10dp and J is
                    // wider than 13dp. Otherwise J stays on row one at textXJ+32dp.
                    double width = Double.parseDouble(String.valueOf(renderer.getMeasuredWidth())) / 5 * 3;
                    if (textXJ > width - renderer.dp(10) && measureTextWidth(jText) > renderer.dp(13)) {
                        if (dataPoint.getJ() != 0)
                            canvas.drawText(jText, textXK + renderer.dp(10), y + getTextHeight(paint) + renderer.dp(2), jPaint);
                    } else {
                        if (dataPoint.getJ() != 0)
                            canvas.drawText(jText, textXJ + renderer.dp(32), y, jPaint);
                    }
                }
            } else if (screenWidth <= 800 && screenHeigth <= 1400) {
                // Same layout as the smallest bucket, for screens up to 800x1400.
                if (renderer.getPriceDecimal() > 6) {
                    if (dataPoint.getD() != 0)
                        canvas.drawText(dText, textXK + renderer.dp(10), y + getTextHeight(paint) + renderer.dp(2), dPaint);
                    if (dataPoint.getJ() != 0)
                        canvas.drawText(jText, textXK + renderer.dp(10), y + (getTextHeight(paint) + renderer.dp(2)) * 2, jPaint);
                } else {
                    if (dataPoint.getD() != 0)
                        canvas.drawText(dText, textXD + renderer.dp(20), y, dPaint);
                    double width = Double.parseDouble(String.valueOf(renderer.getMeasuredWidth())) / 5 * 3;
                    if (textXJ > width - renderer.dp(10) && measureTextWidth(jText) > renderer.dp(13)) {
                        if (dataPoint.getJ() != 0)
                            canvas.drawText(jText, textXK + renderer.dp(10), y + getTextHeight(paint) + renderer.dp(2), jPaint);
                    } else {
                        if (dataPoint.getJ() != 0)
                            canvas.drawText(jText, textXJ + renderer.dp(32), y, jPaint);
                    }
                }
            } else if (screenWidth <= 1080 && screenHeigth <= 2100) {
                // Up to 1080 wide and 2100 high the stacking threshold is still more than 6
                // decimals.
                if (renderer.getPriceDecimal() > 6) {
                    if (dataPoint.getD() != 0)
                        canvas.drawText(dText, textXK + renderer.dp(10), y + getTextHeight(paint) + renderer.dp(2), dPaint);
                    if (dataPoint.getJ() != 0)
                        canvas.drawText(jText, textXK + renderer.dp(10), y + (getTextHeight(paint) + renderer.dp(2)) * 2, jPaint);
                } else {
                    if (dataPoint.getD() != 0)
                        canvas.drawText(dText, textXD + renderer.dp(20), y, dPaint);
                    double width = Double.parseDouble(String.valueOf(renderer.getMeasuredWidth())) / 5 * 3;
                    if (textXJ > width - renderer.dp(10) && measureTextWidth(jText) > renderer.dp(13)) {
                        if (dataPoint.getJ() != 0)
                            canvas.drawText(jText, textXK + renderer.dp(10), y + getTextHeight(paint) + renderer.dp(2), jPaint);
                    } else {
                        if (dataPoint.getJ() != 0)
                            canvas.drawText(jText, textXJ + renderer.dp(32), y, jPaint);
                    }
                }
            } else if (screenWidth <= 1080 && screenHeigth <= 2400) {
                // This bucket and the next stack D and J only above 8 decimals, because taller
                // screens leave more room on one row.
                if (renderer.getPriceDecimal() > 8) {
                    if (dataPoint.getD() != 0)
                        canvas.drawText(dText, textXK + renderer.dp(10), y + getTextHeight(paint) + renderer.dp(2), dPaint);
                    if (dataPoint.getJ() != 0)
                        canvas.drawText(jText, textXK + renderer.dp(10), y + (getTextHeight(paint) + renderer.dp(2)) * 2, jPaint);
                } else {
                    if (dataPoint.getD() != 0)
                        canvas.drawText(dText, textXD + renderer.dp(20), y, dPaint);
                    double width = Double.parseDouble(String.valueOf(renderer.getMeasuredWidth())) / 5 * 3;
                    if (textXJ > width - renderer.dp(10) && measureTextWidth(jText) > renderer.dp(13)) {
                        if (dataPoint.getJ() != 0)
                            canvas.drawText(jText, textXK + renderer.dp(10), y + getTextHeight(paint) + renderer.dp(2), jPaint);
                    } else {
                        if (dataPoint.getJ() != 0)
                            canvas.drawText(jText, textXJ + renderer.dp(32), y, jPaint);
                    }
                }
            } else if (screenWidth <= 1200 && screenHeigth <= 2200) {
                // A screen 1200 wide only reaches here if it is at most 2200 high. A 1080x2200
                // screen is caught one bucket earlier.
                if (renderer.getPriceDecimal() > 8) {
                    if (dataPoint.getD() != 0)
                        canvas.drawText(dText, textXK + renderer.dp(10), y + getTextHeight(paint) + renderer.dp(2), dPaint);
                    if (dataPoint.getJ() != 0)
                        canvas.drawText(jText, textXK + renderer.dp(10), y + (getTextHeight(paint) + renderer.dp(2)) * 2, jPaint);
                } else {
                    if (dataPoint.getD() != 0)
                        canvas.drawText(dText, textXD + renderer.dp(20), y, dPaint);
                    double width = Double.parseDouble(String.valueOf(renderer.getMeasuredWidth())) / 5 * 3;
                    if (textXJ > width - renderer.dp(10) && measureTextWidth(jText) > renderer.dp(13)) {
                        if (dataPoint.getJ() != 0)
                            canvas.drawText(jText, textXK + renderer.dp(10), y + getTextHeight(paint) + renderer.dp(2), jPaint);
                    } else {
                        if (dataPoint.getJ() != 0)
                            canvas.drawText(jText, textXJ + renderer.dp(32), y, jPaint);
                    }
                }
            } else if (screenWidth <= 1600 && screenHeigth <= 3200) {
                // For screens up to 1600x3200 the threshold returns to more than 6 decimals.
                if (renderer.getPriceDecimal() > 6) {
                    if (dataPoint.getD() != 0)
                        canvas.drawText(dText, textXK + renderer.dp(10), y + getTextHeight(paint) + renderer.dp(2), dPaint);
                    if (dataPoint.getJ() != 0)
                        canvas.drawText(jText, textXK + renderer.dp(10), y + (getTextHeight(paint) + renderer.dp(2)) * 2, jPaint);
                } else {
                    if (dataPoint.getD() != 0)
                        canvas.drawText(dText, textXD + renderer.dp(20), y, dPaint);
                    double width = Double.parseDouble(String.valueOf(renderer.getMeasuredWidth())) / 5 * 3;
                    if (textXJ > width - renderer.dp(10) && measureTextWidth(jText) > renderer.dp(13)) {
                        if (dataPoint.getJ() != 0)
                            canvas.drawText(jText, textXK + renderer.dp(10), y + getTextHeight(paint) + renderer.dp(2), jPaint);
                    } else {
                        if (dataPoint.getJ() != 0)
                            canvas.drawText(jText, textXJ + renderer.dp(32), y, jPaint);
                    }
                }
            } else {
                // Larger screens never stack by decimals; only the width test can move J to row
                // two. On row one J is drawn 52dp after textXJ rather than 32dp.
                if (dataPoint.getD() != 0)
                    canvas.drawText(dText, textXD + renderer.dp(20), y, dPaint);
                double width = Double.parseDouble(String.valueOf(renderer.getMeasuredWidth())) / 5 * 3;
                if (textXJ > width - renderer.dp(10) && measureTextWidth(jText) > renderer.dp(13)) {
                    if (dataPoint.getJ() != 0)
                        canvas.drawText(jText, textXK + renderer.dp(10), y + getTextHeight(paint) + renderer.dp(2), jPaint);
                } else {
                    if (dataPoint.getJ() != 0)
                        canvas.drawText(jText, textXJ + renderer.dp(52), y, jPaint);
                }
            }
        } else {
            // In landscape D is drawn under K at 36dp, and J on the first line at 52dp after
            // textXJ.
            if (dataPoint.getD() != 0)
                canvas.drawText(dText, textXK + renderer.dp(36), y + getTextHeight(paint) + renderer.dp(2), dPaint);
            if (dataPoint.getJ() != 0)
                canvas.drawText(jText, textXJ + renderer.dp(52), y, jPaint);
        }
    }

    @Override
    public void drawSeries(KdjPoint currentPoint, KdjPoint lastPoint, KdjPoint nextPoint, float currentX, float startX, Canvas canvas, ChartView renderer, int index) {
        // Each non-zero current value joins lastPoint's value at startX to the current value at
        // currentX. The values are passed unscaled, and lastPoint must be non-null. nextPoint is
        // not read.
        if (currentPoint.getK() != 0)
            renderer.drawLine(canvas, kPaint, currentX, currentPoint.getK(), startX, lastPoint.getK());
        if (currentPoint.getD() != 0)
            renderer.drawLine(canvas, dPaint, currentX, currentPoint.getD(), startX, lastPoint.getD());
        if (currentPoint.getJ() != 0)
            renderer.drawLine(canvas, jPaint, currentX, currentPoint.getJ(), startX, lastPoint.getJ());
    }

    /**
     * FontMetrics ascent is negative, so with an ascent of -28 and a descent of 7 this returns 35.
     */
    public float getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /**
     * KDJ adds nothing between points; all line drawing happens in drawSeries.
     */
    @Override
    public void drawSeriesBetween(KdjPoint dataPoint1, KdjPoint dataPoint2, float x, float y, Canvas canvas, ChartView renderer, int index) {

    }

    /**
     * No cursor marker is drawn for this indicator.
     */
    @Override
    public void drawCursor(Canvas canvas, ChartView renderer, int index, float x, float y) {

    }

    /**
     * The colour applies to both the D line and the D value text.
     */
    public void setDColor(int color) {
        dPaint.setColor(color);
    }

    /**
     * Changes only the K/D/J value text. The title and the layout offsets use the renderer's text
     * paint instead.
     */
    public void setTextSize(float size) {
        kPaint.setTextSize(size);
        dPaint.setTextSize(size);
        jPaint.setTextSize(size);
    }

    public void setJColor(int color) {
        jPaint.setColor(color);
    }

    public void setKColor(int color) {
        kPaint.setColor(color);
    }

    /**
     * One width for all three lines; labels are drawn with the same paints, so this also sets the
     * stroke width on those text paints.
     */
    public void setStrokeWidth(float strokeWidth) {
        kPaint.setStrokeWidth(strokeWidth);
        dPaint.setStrokeWidth(strokeWidth);
        jPaint.setStrokeWidth(strokeWidth);
    }


}
