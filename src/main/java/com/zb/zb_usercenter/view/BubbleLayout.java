/*
 * Draws a speech-bubble background with an arrow on one side of a FrameLayout, sized from styled
 * attributes or from setters. The constructor reads the attributes and enlarges the padding so
 * children stay clear of the arrow and stroke. Each onLayout builds a new Bubble over the whole
 * view from the current fields, and dispatchDraw paints it beneath the children. Setters for the
 * arrow direction, arrow sizes and stroke width first undo the old extra padding with
 * resetPadding, change the field, then reapply it with initPadding; the color and radius setters
 * only call requestLayout so that the next layout rebuilds the Bubble.
 */
package com.zb.zb_usercenter.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.zb.global.R;

@SuppressWarnings("unused")
public class BubbleLayout extends FrameLayout {

    /**
     * Sentinel for no stroke: initPadding and resetPadding adjust padding only when the stroke
     * width is above zero, so -1 or 0 adds nothing.
     */
    public static float DEFAULT_STROKE_WIDTH = -1;
    private float mArrowWidth;
    private float mArrowHeight;
    /**
     * Offset of the arrow along its edge; for the *_CENTER directions initDrawable overwrites it
     * on every layout, so a value from setArrowPosition only holds for the other directions.
     */
    private float mArrowPosition;
    private float mCornersRadius;
    private float mStrokeWidth;
    private int mBubbleColor;
    private int mStrokeColor;
    private ArrowDirection mArrowDirection;
    /**
     * Null until the first onLayout, so dispatchDraw paints no bubble before then.
     */
    private Bubble mBubble;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attributes) {
        this(context, attributes, 0);
    }

    public BubbleLayout(Context context, AttributeSet attributes, int defStyleAttr) {
        super(context, attributes, defStyleAttr);
        TypedArray a = getContext().obtainStyledAttributes(attributes, R.styleable.BubbleLayout);
        // Arrow width and height default to 8dp and the arrow offset to 12dp; the corner radius
        // defaults to 0 and the direction to BOTTOM.
        this.mArrowWidth = a.getDimension(R.styleable.BubbleLayout_bl_arrowWidth, convertDpToPixel(8, context));
        this.mArrowHeight = a.getDimension(R.styleable.BubbleLayout_bl_arrowHeight, convertDpToPixel(8, context));
        this.mCornersRadius = a.getDimension(R.styleable.BubbleLayout_bl_cornersRadius, 0);
        this.mArrowPosition = a.getDimension(R.styleable.BubbleLayout_bl_arrowPosition, convertDpToPixel(12, context));
        this.mBubbleColor = a.getColor(R.styleable.BubbleLayout_bl_bubbleColor, Color.parseColor("#80000000"));
        this.mStrokeWidth = a.getDimension(R.styleable.BubbleLayout_bl_strokeWidth, DEFAULT_STROKE_WIDTH);
        this.mStrokeColor = a.getColor(R.styleable.BubbleLayout_bl_strokeColor, Color.GRAY);
        this.mArrowDirection = ArrowDirection.fromInt(a.getInt(R.styleable.BubbleLayout_bl_arrowDirection, ArrowDirection.BOTTOM.getValue()));
        a.recycle();
        // Adds arrow and stroke space on top of whatever padding the XML already set, so it must
        // run only once per set of values or the space is counted twice.
        initPadding();
    }

    /**
     * Scales dp by densityDpi over the 160 dpi baseline, e.g. 8dp on a 480 dpi screen gives 8 × 3
     * = 24px.
     */
    static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float densityDpi = metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
        return (dp*densityDpi);
    }

    private void initDrawable(int left, int right, int top, int bottom) {
        // A rectangle with negative width or height gets no new Bubble, leaving the previous one
        // (or null) in place.
        if (right >= left && bottom >= top) {
            RectF rectF = new RectF(left, top, right, bottom);
            switch (mArrowDirection) {
                case LEFT_CENTER:
                case RIGHT_CENTER:
                    // Centers the arrow along a vertical edge; the halving is integer division, so
                    // a 101px tall view with an 8px arrow gives 101/2 − 4 = 46.
                    this.mArrowPosition = ((bottom - top) / 2 - this.mArrowHeight / 2);
                    break;
                case TOP_CENTER:
                case BOTTOM_CENTER:
                    // Same centering along a horizontal edge, using the arrow width instead of its
                    // height.
                    this.mArrowPosition = ((right - left) / 2 - this.mArrowWidth / 2);
                    break;
            }
            this.mBubble = new Bubble(rectF, this.mArrowWidth, this.mCornersRadius, this.mArrowHeight, this.mArrowPosition, this.mStrokeWidth, this.mStrokeColor, this.mBubbleColor, this.mArrowDirection);
        }
    }

    private void initPadding() {
        int left = getPaddingLeft();
        int right = getPaddingRight();
        int top = getPaddingTop();
        int bottom = getPaddingBottom();
        // Adds the arrow's depth only on the side it points to: the width for left or right
        // arrows, the height for top or bottom ones.
        switch (mArrowDirection) {
            case LEFT_CENTER:
            case LEFT:
                left = (int) (left + this.mArrowWidth);
                break;
            case RIGHT_CENTER:
            case RIGHT:
                right = (int) (right + this.mArrowWidth);
                break;
            case TOP_CENTER:
            case TOP:
                top = (int) (top + this.mArrowHeight);
                break;
            case BOTTOM_CENTER:
            case BOTTOM:
                bottom = (int) (bottom + this.mArrowHeight);
                break;
        }
        // A positive stroke adds its width on all four sides; e.g. padding 10, a BOTTOM arrow of 8
        // and stroke 2 give bottom 20 and the other sides 12, each sum truncated to int.
        if (mStrokeWidth > 0) {
            left = (int) (left + mStrokeWidth);
            right = (int) (right + mStrokeWidth);
            top = (int) (top + mStrokeWidth);
            bottom = (int) (bottom + mStrokeWidth);
        }
        this.setPadding(left, top, right, bottom);
    }

    /**
     * Reverse of initPadding using the current direction and sizes, so it must run before any of
     * those fields change; subtracting the truncated sizes matches initPadding's truncated sums
     * for non-negative padding.
     */
    private void resetPadding() {
        int left = this.getPaddingLeft();
        int right = this.getPaddingRight();
        int top = this.getPaddingTop();
        int bottom = this.getPaddingBottom();
        switch (mArrowDirection) {
            case LEFT_CENTER:
            case LEFT:
                left = left - (int) this.mArrowWidth;
                break;
            case RIGHT_CENTER:
            case RIGHT:
                right = right - (int) this.mArrowWidth;
                break;
            case TOP_CENTER:
            case TOP:
                top = top - (int) this.mArrowHeight;
                break;
            case BOTTOM_CENTER:
            case BOTTOM:
                bottom = bottom - (int) this.mArrowHeight;
                break;
        }
        if (mStrokeWidth > 0) {
            left = left - (int) mStrokeWidth;
            right = right - (int) mStrokeWidth;
            top = top - (int) mStrokeWidth;
            bottom = bottom - (int) mStrokeWidth;
        }
        this.setPadding(left, top, right, bottom);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (this.mBubble != null) {
            // The bubble is drawn before super.dispatchDraw so the children render on top of it.
            this.mBubble.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    /**
     * Get the layout's arrow direction
     *
     * @return ArrowDirection
     */
    public ArrowDirection getArrowDirection() {
        return this.mArrowDirection;
    }

    /**
     * Get the layout's arrow height
     *
     * @return the arrow height
     */
    public float getArrowHeight() {
        return this.mArrowHeight;
    }

    /**
     * Get the arrow position
     *
     * @return the arrow position
     */
    public float getArrowPosition() {
        return mArrowPosition;
    }

    /**
     * Get the layout's arrow width
     *
     * @return the arrow width
     */
    public float getArrowWidth() {
        return this.mArrowWidth;
    }

    /**
     * Get Bubble color
     * @return the bubble color
     */
    public int getBubbleColor() {
        return mBubbleColor;
    }

    /**
     * Get the layout's corner radius
     *
     * @return the corners radius
     */
    public float getCornersRadius() {
        return this.mCornersRadius;
    }

    /**
     * Get Stroke color
     * @return the stroke color
     */
    public int getStrokeColor() {
        return mStrokeColor;
    }

    /**
     * Get Stroke width
     * @return the stroke width
     */
    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The bubble spans the full view bounds, not the padded content area; the padding only
        // keeps children off the arrow and stroke.
        this.initDrawable(0, this.getWidth(), 0, this.getHeight());
    }

    /**
     * Set layout's arrow direction
     *
     * @param direction the new arrow direction
     */
    public BubbleLayout setArrowDirection(ArrowDirection direction) {
        // resetPadding must run while the old direction is still set, otherwise the wrong side
        // loses its space.
        resetPadding();
        mArrowDirection = direction;
        initPadding();
        return this;
    }

    /**
     * Set layout's arrow height
     *
     * @param arrowHeight the new height of the arrow
     */
    public BubbleLayout setArrowHeight(float arrowHeight) {
        resetPadding();
        this.mArrowHeight = arrowHeight;
        initPadding();
        return this;
    }

    /**
     * Set layout's arrow position
     *
     * @param arrowY the new arrow position
     */
    public BubbleLayout setArrowPosition(float arrowY) {
        resetPadding();
        this.mArrowPosition = arrowY;
        initPadding();
        // The layout pass reaches onLayout, which rebuilds the Bubble with the new offset.
        this.requestLayout();
        return this;
    }

    /**
     * Set layout's arrow width
     *
     * @param arrowWidth the new width of the arrow
     */
    public BubbleLayout setArrowWidth(float arrowWidth) {
        resetPadding();
        this.mArrowWidth = arrowWidth;
        initPadding();
        return this;
    }

    /**
     * Set bubble color
     *
     * @param color the new bubble color
     */
    public BubbleLayout setBubbleColor(final int color) {
        this.mBubbleColor = color;
        // Colors and radius are read only when onLayout builds a new Bubble, so a layout pass is
        // requested and the padding is left alone.
        this.requestLayout();
        return this;
    }

    /**
     * Set layout's corner radius
     *
     * @param cornersRadius the new corners radius
     */
    public BubbleLayout setCornersRadius(float cornersRadius) {
        this.mCornersRadius = cornersRadius;
        this.requestLayout();
        return this;
    }

    /**
     * Set stroke color
     *
     * @param color the new stroke color
     */
    public BubbleLayout setStrokeColor(final int color) {
        this.mStrokeColor = color;
        this.requestLayout();
        return this;
    }

    /**
     * Set Stroke width
     *
     * @param strokeWidth the new stroke width
     */
    public BubbleLayout setStrokeWidth(float strokeWidth) {
        // Handled like the arrow sizes: padding is removed on all four sides at the old stroke
        // width before the new width is applied.
        resetPadding();
        this.mStrokeWidth = strokeWidth;
        initPadding();
        return this;
    }

}
