// Stand-in for the recorder demo's focus indicator (not served by a registry): a square frame
// shown where the camera focuses, white while it focuses, green when it has, red when it failed,
// hidden when the focus is cancelled.
package com.dysen.pldroidvideo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class FocusIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FocusIndicator(Context context) {
        this(context, null);
    }

    public FocusIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        setVisibility(INVISIBLE);
    }

    private void show(int color) {
        paint.setColor(color);
        setVisibility(VISIBLE);
        invalidate();
    }

    public void focus() {
        show(Color.WHITE);
    }

    public void focusSuccess() {
        show(Color.GREEN);
    }

    public void focusFail() {
        show(Color.RED);
    }

    public void focusCancel() {
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, paint);
    }
}
