/*
 * An ImageView that clips its drawing to a rounded rectangle. init reads the corner radius from
 * the RoundImageView_radius attribute. onLayout sizes the rectangle to the measured bounds and
 * rebuilds the clip path, and draw clips the canvas to that path before normal drawing. A positive
 * radius therefore needs a layout pass before the clip matches the view.
 */
package com.garmevex.wowchat.utils.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zb.global.R;

@SuppressLint("AppCompatCustomView")
public class RoundImageView extends ImageView {
    private float roundLayoutRadius = 24; //圆角矩形布局的圆角半径
    private Path roundPath; //用来裁剪canvas（画布）的路径，实现圆角效果
    private RectF rectF;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setWillNotDraw(false);
        //读取设置的圆角参数
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        // A default of -1 replaces the field's initial 24, so without the attribute the radius is
        // -1 and draw skips clipping.
        roundLayoutRadius = ta.getDimensionPixelSize(R.styleable.RoundImageView_radius, -1);
        ta.recycle();
        roundPath = new Path();
        rectF = new RectF();
    }

    /**
     * 设置圆角的路径数据
     */
    private void setRoundPath() {
        roundPath.reset();
        // The same radius on both axes gives circular corners; for example, a radius of 24 on a
        // 100x100 view gives each corner a 24-pixel arc.
        roundPath.addRoundRect(rectF, roundLayoutRadius, roundLayoutRadius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        if (roundLayoutRadius > 0) {
            Paint paint = new Paint();
            canvas.clipPath(roundPath);
        }
        super.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Uses the view's own coordinates with origin 0,0, because the canvas passed to draw is
        // already positioned at the view.
        rectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        setRoundPath();
    }
}
