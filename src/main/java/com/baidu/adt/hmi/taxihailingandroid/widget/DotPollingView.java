/*
 * A self-posting runnable advances the lit dot index every 300 ms and redraws, running only while
 * the view is attached and shown. The visibility, attach and detach callbacks each cancel any
 * pending step before deciding whether to post a new one, so at most one step is ever pending.
 */
package com.baidu.adt.hmi.taxihailingandroid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.baidu.adt.hmi.taxihailingandroid.R;

/**
 * Loading indicator: a row of dots that light up one after another while the view is shown.
 */
public class DotPollingView extends View {

    private static final int DOT_COUNT = 3;
    private static final long STEP_MILLIS = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int colorOn;
    private final int colorOff;
    private int current;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // Cycles 0, 1, 2, 0, … so a full round takes 900 ms; current starts at 0, which lights
            // the first dot.
            current = (current + 1) % DOT_COUNT;
            invalidate();
            postDelayed(this, STEP_MILLIS);
        }
    };

    public DotPollingView(Context context) {
        this(context, null);
    }

    public DotPollingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        colorOn = ContextCompat.getColor(context, R.color.widget_dot_on);
        colorOff = ContextCompat.getColor(context, R.color.widget_dot_off);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a 90×20 view the cells are 30 wide, the radius is min(30, 20)/4 = 5 and the dot
        // centres sit at x = 15, 45 and 75, y = 10.
        float cell = (float) getWidth() / DOT_COUNT;
        float radius = Math.min(cell, getHeight()) / 4f;
        for (int i = 0; i < DOT_COUNT; i++) {
            paint.setColor(i == current ? colorOn : colorOff);
            canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        removeCallbacks(step);
        // changedView may be an ancestor; the step is posted here only when attached, leaving
        // onAttachedToWindow to start it otherwise.
        if (visibility == VISIBLE && isAttachedToWindow()) {
            postDelayed(step, STEP_MILLIS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(step);
        if (isShown()) {
            postDelayed(step, STEP_MILLIS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }
}
