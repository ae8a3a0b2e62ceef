package com.garmevex.wowchat.utils.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;

/**
 * An image button that writes its word (its content description) across the foot of its picture,
 * as the placeholder art alone does not tell the chat screen's buttons apart.
 */
@SuppressLint("AppCompatCustomView")
public class WordImageButton extends ImageButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WordImageButton(Context context) {
        this(context, null);
    }

    public WordImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(9 * getResources().getDisplayMetrics().scaledDensity);
        // light on the theme's dark keyboard
        paint.setColor(ThemeColorLayout.livenessItemTitleColor != 0 ? ThemeColorLayout.livenessItemTitleColor : 0xFF222222);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getContentDescription() != null) {
            canvas.drawText(getContentDescription().toString(), getWidth() / 2f, getHeight() - paint.descent(), paint);
        }
    }
}
