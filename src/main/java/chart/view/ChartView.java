/*
 * Turns touch input into a horizontal pixel offset, a candle zoom and a long-press selection, and
 * turns a candle index into an x and a value into a y within the laid-out areas. Gestures go
 * through onTouchEvent to the scale and gesture detectors, which change offset or candleScale
 * through setOffset and setScaleX; both clamp and redraw. Subclasses call layoutAreas,
 * firstVisible and lastVisible, then xOf and yIn while drawing. drawChild first records the
 * sub-chart's value range, which getChildY and drawLine then use, so sub-chart lines are drawn
 * from within that call. The adapter's observer keeps itemCount current.
 */
package chart.view;

import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

import java.util.HashMap;
import java.util.Map;

import chart.adapter.DataItemAdapter;
import chart.format.FormatUtils;
import chart.renderer.SeriesRenderer;

/**
 * The chart's base view: it observes the adapter, scrolls, flings and zooms the candles, keeps
 * the long-press selection, lays out the main, volume and sub-chart areas, maps values to y and
 * draws the sub-chart through its SeriesRenderer. Index 0 is the newest candle, drawn rightmost;
 * offset is how far the user has scrolled back from it, in pixels.
 */
public abstract class ChartView extends View {

    /**
     * Told when a long press starts and when the finger lifts or the gesture is cancelled. The
     * selection itself stays after the end.
     */
    public interface LongPressListener {
        void onLongPressStart();

        void onLongPressEnd();
    }

    protected DataItemAdapter adapter;
    protected int itemCount;
    /**
     * On a data change the count is re-read and the offset re-clamped, since the largest offset
     * grows and shrinks with the number of candles.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            itemCount = adapter.getCount();
            setOffset(offset);
            invalidate();
        }

        @Override
        public void onInvalidated() {
            // Invalidation empties the chart and drops any selection. The offset is kept as it
            // was.
            itemCount = 0;
            selectedIndex = -1;
            invalidate();
        }
    };

    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final OverScroller scroller;

    /**
     * Candle slot width at zoom 1; getCandleWidth multiplies it by candleScale.
     */
    private final float pointWidth;
    /**
     * The zoom and both of its bounds start at 1, so pinching has no effect until setScaleXMin or
     * setScaleXMax widens the range.
     */
    private float candleScale = 1, scaleXMin = 1, scaleXMax = 1;
    /**
     * Always kept within 0..getMaxOffset by setOffset.
     */
    protected float offset;
    private boolean scaleEnable, scrollEnable, scrollOnFling, innerLayerSlidingConflict, touchFollowPoint;
    protected int gridRows = 4, gridColumns = 4;
    protected int priceDecimal = 2, amountDecimal = 2;
    /**
     * Both start at the minimum gutter width of 50dp, so by default the newest candle ends just
     * left of the price labels.
     */
    protected float rightWidth, overScrollRange;
    protected boolean lessData;

    /** The selected candle of a long press, -1 for none; it stays until clearChildDraws. */
    protected int selectedIndex = -1;
    protected float selectedY;
    private boolean pressing;
    private LongPressListener longPressListener;

    /**
     * Sub-chart renderers keyed by indicator code. Subclasses fill it and setChildDraw picks one.
     */
    protected final Map<Integer, SeriesRenderer> childRenderers = new HashMap<>();
    protected SeriesRenderer childRenderer;
    protected final RectF mainRect = new RectF(), volRect = new RectF(), childRect = new RectF();
    /**
     * Value range of the visible sub-chart, set by drawChild and read by getChildY.
     */
    private float childMax, childMin;
    protected final float titleHeight;

    public ChartView(Context context) {
        super(context);
        pointWidth = dp(6);
        titleHeight = dp(18);
        rightWidth = overScrollRange = getMinRightWidth();
        textPaint.setTextSize(dp(10));
        gridPaint.setStrokeWidth(1);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling when a finger touches down, so the chart stops where it is
                // held.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the old x minus the new one, so dragging right gives a negative
                // distance and a larger offset, bringing older candles into view. Scrolling is
                // ignored during a long press or a pinch.
                if (!pressing && scrollEnable && !scaleDetector.isInProgress()) {
                    setOffset(offset - distanceX);
                    invalidate();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!pressing && scrollEnable && scrollOnFling) {
                    // The scroller runs the offset from its current value within 0..getMaxOffset,
                    // in whole pixels; computeScroll then applies each step.
                    scroller.fling((int) offset, 0, (int) velocityX, 0, 0, (int) getMaxOffset(), 0, 0);
                    postInvalidateOnAnimation();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // With no candles there is no selection and no listener call.
                if (itemCount == 0) {
                    return;
                }
                pressing = true;
                select(e);
                if (longPressListener != null) {
                    longPressListener.onLongPressStart();
                }
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector reports the factor since the previous event, so it is multiplied
                // into the current zoom; setScaleX clamps the product.
                setScaleX(candleScale * detector.getScaleFactor());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // Stores the final zoom in the private preferences file scaleXPreference, under
                // the key scaleX, at the end of each pinch.
                getContext().getSharedPreferences("scaleXPreference", Context.MODE_PRIVATE).edit()
                        .putFloat("scaleX", candleScale).apply();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Asked only on the first touch down, which keeps an enclosing scrolling parent from
        // taking over the rest of this gesture.
        if (innerLayerSlidingConflict && event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The scale detector sees each event before the gesture detector, so isInProgress is
        // already current when onScroll checks it.
        if (scaleEnable) {
            scaleDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        // After the detectors run, moves re-select under the finger while pressing. Lifting or
        // cancelling ends the press but leaves selectedIndex in place.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (pressing) {
                    select(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressing) {
                    pressing = false;
                    if (longPressListener != null) {
                        longPressListener.onLongPressEnd();
                    }
                }
                break;
        }
        return true;
    }

    private void select(MotionEvent event) {
        // Inverts xOf: from x = candleRight + offset - (index + 0.5) × width it follows that index
        // = (candleRight + offset - x) / width - 0.5. With candleRight 930, offset 0 and width 6,
        // a touch at x 921 gives 9 / 6 - 0.5 = 1, the second newest candle. Touches out of range
        // are clamped to the first or last index.
        int index = Math.round((candleRight() + offset - event.getX()) / getCandleWidth() - 0.5f);
        selectedIndex = Math.max(0, Math.min(itemCount - 1, index));
        // NaN tells the drawing code to put the horizontal line at the selected close instead.
        selectedY = touchFollowPoint ? event.getY() : Float.NaN;
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Called by the framework on each frame. While the fling runs, its current position
        // becomes the clamped offset and another frame is requested.
        if (scroller.computeScrollOffset()) {
            setOffset(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    private void setOffset(float value) {
        offset = Math.max(0, Math.min(getMaxOffset(), value));
    }

    private float getMaxOffset() {
        // The largest offset puts the oldest candle's left edge at x 0. With 200 candles of width
        // 6 and candleRight 930, it is 1200 - 930 = 270. With fewer candles than fit, max(0, …)
        // gives 0, and lessData forces 0 as well.
        return lessData ? 0 : Math.max(0, itemCount * getCandleWidth() - candleRight());
    }

    /** The x where the newest candle ends when the chart is not scrolled. */
    protected float candleRight() {
        return chartWidth() - overScrollRange;
    }

    /** The width before layout is the screen's, since the platform view fills it. */
    private float chartWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    protected float xOf(int index) {
        // Centre of a candle's slot. Index 0 sits half a width left of candleRight, each older
        // candle one width further left, and a larger offset shifts them all right.
        return candleRight() + offset - (index + 0.5f) * getCandleWidth();
    }

    protected int firstVisible() {
        // (candleRight + offset - chartWidth) / width counts the slots pushed past the right edge,
        // and one is subtracted as margin. With candleRight 930, offset 300, width 6 and chart
        // width 1080, that gives 25 - 1 = 24. At offset 0 the result is negative and becomes 0.
        return Math.max(0, (int) ((candleRight() + offset - chartWidth()) / getCandleWidth()) - 1);
    }

    protected int lastVisible() {
        // Counts the slots from the view's left edge to candleRight + offset, rounded up so a
        // partly shown candle counts, then caps the result at the oldest index.
        return Math.min(itemCount - 1, (int) Math.ceil((candleRight() + offset) / getCandleWidth()));
    }

    /** Lays out the areas: main 60%, volume 20%, sub-chart 20%, or main 75%, volume 25%. */
    protected void layoutAreas() {
        // The bottom 20dp is kept free for the time labels.
        float bottom = getHeight() - dp(20);
        float main = bottom * (childRenderer != null ? 0.6f : 0.75f);
        float vol = bottom * (childRenderer != null ? 0.2f : 0.25f);
        mainRect.set(0, 0, getWidth(), main);
        volRect.set(0, main, getWidth(), main + vol);
        // Without a sub-chart, childRect has zero height at the bottom of the volume area.
        childRect.set(0, main + vol, getWidth(), childRenderer != null ? bottom : main + vol);
    }

    /** The y of a value in an area whose range is max..min, below the area's title line. */
    protected float yIn(RectF area, float max, float min, float value) {
        float top = area.top + titleHeight;
        float height = area.height() - titleHeight - dp(2);
        // Maps max to the top and min to the bottom of the band. Equal bounds put every value in
        // the middle instead of dividing by zero. With top 18, height 100, max 110 and min 100,
        // the value 105 lands at 18 + 0.5 × 100 = 68.
        return max == min ? top + height / 2 : top + (max - value) / (max - min) * height;
    }

    public float getChildY(float value) {
        return yIn(childRect, childMax, childMin, value);
    }

    @SuppressWarnings("unchecked")
    protected void drawChild(Canvas canvas, int first, int last, int labelIndex) {
        if (childRenderer == null || itemCount == 0) {
            return;
        }
        // The range covers the visible candles only, so the sub-chart rescales while scrolling.
        childMax = -Float.MAX_VALUE;
        childMin = Float.MAX_VALUE;
        for (int i = first; i <= last; i++) {
            childMax = Math.max(childMax, childRenderer.getMaxValue(getItem(i)));
            childMin = Math.min(childMin, childRenderer.getMinValue(getItem(i)));
        }
        // The bounds are still inverted when no visible candle moved them, for example when every
        // renderer value stayed at its starting extreme. Both then collapse to 0 and yIn centres
        // everything.
        if (childMax < childMin) {
            childMax = childMin = 0;
        }
        canvas.save();
        // Clips below the sub-chart's title line and left of the price gutter.
        canvas.clipRect(0, childRect.top + titleHeight, getWidth() - rightWidth, childRect.bottom);
        for (int i = first; i <= last; i++) {
            // Each segment joins a candle to its older neighbour at i + 1, so the oldest candle
            // draws none. The newer neighbour is passed as the third item, null for index 0.
            if (i + 1 < itemCount) {
                childRenderer.drawSeries(getItem(i), getItem(i + 1), i > 0 ? getItem(i - 1) : null,
                        xOf(i), xOf(i + 1), canvas, this, i);
            }
        }
        canvas.restore();
        canvas.drawText(formatValue(childMax), getWidth() - rightWidth + dp(2), childRect.top + titleHeight + dp(8), textPaint);
        canvas.drawText(formatValue(childMin), getWidth() - rightWidth + dp(2), childRect.bottom - dp(2), textPaint);
        // The title line shows the values of the candle at labelIndex as passed in.
        childRenderer.drawValueLabels(canvas, this, labelIndex, 0, childRect.top + dp(12));
    }

    /** Draws a line between two values of the sub-chart. */
    public void drawLine(Canvas canvas, Paint paint, float x1, float value1, float x2, float value2) {
        // Uses the range recorded by the latest drawChild, so it is only right during that pass.
        canvas.drawLine(x1, getChildY(value1), x2, getChildY(value2), paint);
    }

    public Object getItem(int index) {
        return adapter.getItem(index);
    }

    public Paint getTextPaint() {
        return textPaint;
    }

    public String formatValue(float value) {
        return FormatUtils.format(value, priceDecimal);
    }

    public float dp(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public int getPriceDecimal() {
        return priceDecimal;
    }

    /**
     * Moves the observer from the old adapter to the new one and reads the count at once. The view
     * is not redrawn here.
     */
    public void setAdapter(DataItemAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerObserver(observer);
        itemCount = adapter.getCount();
    }

    public void setScaleEnable(boolean scaleEnable) {
        this.scaleEnable = scaleEnable;
    }

    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
    }

    public void setScrollOnFling(boolean scrollOnFling) {
        this.scrollOnFling = scrollOnFling;
    }

    /** When set, the parent may not take over this view's touches. */
    public void setInnerLayerSlidingConflict(boolean innerLayerSlidingConflict) {
        this.innerLayerSlidingConflict = innerLayerSlidingConflict;
    }

    /** When set, the crosshair's horizontal line follows the finger, else the selected close. */
    public void setTouchFollowPoint(boolean touchFollowPoint) {
        this.touchFollowPoint = touchFollowPoint;
    }

    public void setGridRows(int gridRows) {
        this.gridRows = gridRows;
    }

    public void setGridColumns(int gridColumns) {
        this.gridColumns = gridColumns;
    }

    public void setScaleXMax(float scaleXMax) {
        this.scaleXMax = scaleXMax;
    }

    public void setScaleXMin(float scaleXMin) {
        this.scaleXMin = scaleXMin;
    }

    /** The candles' zoom (not the view's), kept within setScaleXMin..setScaleXMax. */
    @Override
    public void setScaleX(float scaleX) {
        // Re-clamps the offset, since the candle width, and with it the largest offset, has
        // changed.
        candleScale = Math.max(scaleXMin, Math.min(scaleXMax, scaleX));
        setOffset(offset);
        invalidate();
    }

    public float getCandleWidth() {
        return pointWidth * candleScale;
    }

    public int getOneScreenMaxCandleSize() {
        // How many whole candles fit between the left edge and the minimum gutter at the current
        // zoom.
        return (int) ((chartWidth() - getMinRightWidth()) / getCandleWidth());
    }

    public float getMinRightWidth() {
        return dp(50);
    }

    public float getCircleRadius() {
        return dp(3);
    }

    public void setPriceDecimal(int priceDecimal) {
        this.priceDecimal = priceDecimal;
        invalidate();
    }

    public void setAmountDecimal(int amountDecimal) {
        this.amountDecimal = amountDecimal;
        invalidate();
    }

    /** The space right of the newest candle when the chart is not scrolled. */
    public void setOverScrollRange(float overScrollRange) {
        this.overScrollRange = overScrollRange;
        setOffset(offset);
        invalidate();
    }

    /** The width of the right gutter that holds the price labels. */
    public void setRightWidth(float rightWidth) {
        this.rightWidth = rightWidth;
        invalidate();
    }

    /** Fewer candles than one screen holds: they start at the left edge. */
    public void setLessData(boolean lessData) {
        this.lessData = lessData;
        invalidate();
    }

    /** Shows the sub-chart of an IndicatorType code (1 MACD, 2 KDJ, 3 RSI, 4 WR). */
    public void setChildDraw(int code) {
        // An unknown code maps to null in the HashMap, which hides the sub-chart just as
        // hideChildDraw does.
        childRenderer = childRenderers.get(code);
        invalidate();
    }

    public void hideChildDraw() {
        childRenderer = null;
        invalidate();
    }

    /** Ends the long-press selection (crosshair and info box) and redraws. */
    public void clearChildDraws() {
        selectedIndex = -1;
        invalidate();
    }

    public void setLongPressListener(LongPressListener longPressListener) {
        this.longPressListener = longPressListener;
    }
}
