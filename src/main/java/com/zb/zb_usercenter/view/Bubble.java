package com.zb.zb_usercenter.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * The shape that BubbleLayout draws: a rounded rectangle with a triangular arrow on one side,
 * filled with the bubble colour inside a stroke of the stroke colour. Along its side the arrow is
 * arrowHeight long on the left and right, arrowWidth on the top and bottom, and it sticks out by
 * the other; arrowPosition is where it starts along that side.
 */
class Bubble {

    private final Path stroke;
    private final Path fill;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    Bubble(RectF rect, float arrowWidth, float cornersRadius, float arrowHeight, float arrowPosition,
           float strokeWidth, int strokeColor, int bubbleColor, ArrowDirection arrowDirection) {
        strokePaint.setColor(strokeColor);
        fillPaint.setColor(bubbleColor);
        stroke = strokeWidth > 0 ? shape(rect, arrowWidth, cornersRadius, arrowHeight, arrowPosition, arrowDirection) : null;
        float inset = Math.max(strokeWidth, 0);
        RectF inner = new RectF(rect.left + inset, rect.top + inset, rect.right - inset, rect.bottom - inset);
        fill = shape(inner, arrowWidth, cornersRadius, arrowHeight, arrowPosition - inset, arrowDirection);
    }

    private static Path shape(RectF rect, float arrowWidth, float radius, float arrowHeight, float position,
                              ArrowDirection direction) {
        RectF body = new RectF(rect);
        Path path = new Path();
        switch (direction) {
            case LEFT:
            case LEFT_CENTER:
                body.left += arrowWidth;
                triangle(path, body.left, rect.top + position, rect.left, rect.top + position + arrowHeight / 2,
                        body.left, rect.top + position + arrowHeight);
                break;
            case RIGHT:
            case RIGHT_CENTER:
                body.right -= arrowWidth;
                triangle(path, body.right, rect.top + position, rect.right, rect.top + position + arrowHeight / 2,
                        body.right, rect.top + position + arrowHeight);
                break;
            case TOP:
            case TOP_CENTER:
                body.top += arrowHeight;
                triangle(path, rect.left + position, body.top, rect.left + position + arrowWidth / 2, rect.top,
                        rect.left + position + arrowWidth, body.top);
                break;
            default:
                body.bottom -= arrowHeight;
                triangle(path, rect.left + position, body.bottom, rect.left + position + arrowWidth / 2, rect.bottom,
                        rect.left + position + arrowWidth, body.bottom);
                break;
        }
        path.addRoundRect(body, radius, radius, Path.Direction.CW);
        return path;
    }

    private static void triangle(Path path, float x1, float y1, float x2, float y2, float x3, float y3) {
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.close();
    }

    void draw(Canvas canvas) {
        if (stroke != null) {
            canvas.drawPath(stroke, strokePaint);
        }
        canvas.drawPath(fill, fillPaint);
    }
}
