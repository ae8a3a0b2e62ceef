// Stand-in for the recorder demo's section progress bar (not served by a registry): a bar that
// grows with the recording in real time while its state is START, up to the total time, marks the
// end of each section (PAUSE) and the minimum length (the first point).
package com.dysen.pldroidvideo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SectionProgressBar extends View {

    public enum State {
        START, PAUSE
    }

    private final Paint paint = new Paint();
    /** Where each finished section ends, in ms of video. */
    private final List<Long> breakPoints = new ArrayList<>();
    private long totalTimeMs = 1;
    private long firstPointTimeMs;
    private double speed = 1;
    private State state = State.PAUSE;
    /** When the running section began (real time). */
    private long startedAt;

    public SectionProgressBar(Context context) {
        super(context);
    }

    public SectionProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTotalTime(Context context, long totalTimeMs) {
        this.totalTimeMs = Math.max(1, totalTimeMs);
        invalidate();
    }

    /** The minimum length, marked on the bar. */
    public void setFirstPointTime(long firstPointTimeMs) {
        this.firstPointTimeMs = firstPointTimeMs;
        invalidate();
    }

    public void setProceedingSpeed(double speed) {
        this.speed = speed;
    }

    public void setCurrentState(State state) {
        if (state == State.START && this.state != State.START) {
            startedAt = System.currentTimeMillis();
        } else if (state == State.PAUSE && this.state == State.START) {
            breakPoints.add(length());
        }
        this.state = state;
        invalidate();
    }

    private long lastBreakPoint() {
        return breakPoints.isEmpty() ? 0 : breakPoints.get(breakPoints.size() - 1);
    }

    /** The recorded length shown, in ms of video. */
    private long length() {
        long running = state == State.START ? (long) ((System.currentTimeMillis() - startedAt) / speed) : 0;
        return Math.min(totalTimeMs, lastBreakPoint() + running);
    }

    public boolean isRecorded() {
        return length() > 0;
    }

    public void removeLastBreakPoint() {
        if (!breakPoints.isEmpty()) {
            breakPoints.remove(breakPoints.size() - 1);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float perMs = getWidth() / (float) totalTimeMs;
        paint.setColor(0x66FFFFFF);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(0xFFE53935);
        canvas.drawRect(0, 0, length() * perMs, getHeight(), paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(firstPointTimeMs * perMs - 2, 0, firstPointTimeMs * perMs + 2, getHeight(), paint);
        paint.setColor(Color.BLACK);
        for (long point : breakPoints) {
            canvas.drawRect(point * perMs - 2, 0, point * perMs, getHeight(), paint);
        }
        if (state == State.START && length() < totalTimeMs) {
            postInvalidateOnAnimation();
        }
    }
}
