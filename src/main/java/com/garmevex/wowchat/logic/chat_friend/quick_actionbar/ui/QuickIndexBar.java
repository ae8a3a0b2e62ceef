/*
 * Draws a vertical strip of 28 index labels, a star, a hash and A to Z, and turns touches on it
 * into letter selections. onSizeChanged splits the view height evenly into one row per label. Both
 * onDraw and onTouchEvent depend on that row height, so they only give useful results after a size
 * has been set. A listener, if one is set, hears each newly touched row and the end of the
 * gesture.
 */
package com.garmevex.wowchat.logic.chat_friend.quick_actionbar.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.zb.global.R;

public class QuickIndexBar extends View {


    private static final String[] INDEX_LABELS = {"☆", "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private static final int LETTER_COUNT = 28;
    private IndexChangeListener listener;
    /**
     * Row of the last reported label, or -1 when no touch is in progress. It suppresses repeat
     * callbacks while the finger stays in one row.
     */
    int selectedIndex = -1;
    private Paint textPaint;
    private int viewWidth;
    private float itemHeight;


    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < LETTER_COUNT; i++) {
            String label = INDEX_LABELS[i];
            float textWidth = textPaint.measureText(label);
            // Centers each label horizontally at 80% of the view width by subtracting half its
            // measured width.
            int x = (int) (viewWidth * 0.8 - textWidth / 2);
            Rect bounds = new Rect();
            textPaint.getTextBounds(label, 0, label.length(), bounds);
            float textHeight = bounds.height();
            float centerY = itemHeight / 2;
            float halfTextHeight = textHeight / 2;
            textPaint.setColor(getContext().getResources().getColor(R.color.wc_color_8F95B1));
            // The baseline sits at the row's middle plus half the glyph height, which centers the
            // text vertically. With itemHeight 20 and a 10-pixel glyph, row 2 is drawn at 5 + 10 +
            // 40 = 55.
            canvas.drawText(label, x, (int) (halfTextHeight + centerY + i * itemHeight), textPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getMeasuredWidth();
        // E.g. a 560-pixel-tall view gives rows of 20 pixels each.
        itemHeight = getMeasuredHeight() * 1.0f / INDEX_LABELS.length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // With 20-pixel rows, a touch at y=45 gives index 2, which is label "A". The cast
                // truncates toward zero, so a touch up to one row above the top still maps to row
                // 0. Rows past the last label are rejected below.
                int currentIndex = (int) (event.getY() / itemHeight);
                if (currentIndex >= 0 && currentIndex < INDEX_LABELS.length && currentIndex != selectedIndex) {
                    if (listener != null) {
                        listener.onLetterSelected(INDEX_LABELS[currentIndex]);
                    }
                    selectedIndex = currentIndex;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onTouchReleased();
                }
                selectedIndex = -1;
                break;
        }
        invalidate();
        // Returning true claims the whole gesture, so MOVE and UP events keep arriving. invalidate
        // redraws the view after every event.
        return true;
    }

    public void setListener(IndexChangeListener listener) {
        this.listener = listener;
    }

    public interface IndexChangeListener {
        void onLetterSelected(String letter);

        void onTouchReleased();
    }
}
