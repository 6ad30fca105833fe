/*
 * Draws a looping ripple of two concentric translucent rings in a fixed square, and asks for a new
 * frame after each draw. The cycle restarts every period milliseconds, counted from the first
 * draw. One ring grows from the centre for the whole cycle. During the first incTime milliseconds
 * the other ring finishes growing to the edge and fades out.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {
    public static final int incTime = 1000;
    public static final int period = 2000;
    long time = 0;
    public float all = 3 * 1000;
    int baseRadius = 400;
    int x = baseRadius, y = baseRadius;
    Paint paint = new Paint();
    Paint paintEmptyCircle = new Paint();

    public CircleView(Context context) {
        super(context);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always takes 2 * baseRadius per side, so circles
        // centred at (x, y) just fit.
        setMeasuredDimension(2 * baseRadius, 2 * baseRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (time == 0) {
            time = System.currentTimeMillis();
        }
        // Phase within the cycle, 0 to 1999; e.g. 4500 ms after the first draw gives 500.
        int e = (int) ((System.currentTimeMillis() - time) % period);
        // Carries on the previous cycle's inner ring: its radius runs from 400 * 2000 / 3000,
        // about 266, at e = 0 up to 400 at e = 1000, while its alpha falls to 0.
        if (e < incTime + 1) {
            int alpha2 = 68;
            paint.setColor((int) ((incTime - e) * alpha2 / all) << 24 | 0x2659E3);
            canvas.drawCircle(x, y, baseRadius * (period + e) / all, paint);

            paintEmptyCircle.setColor((int) ((incTime - e) * 255 / all) << 24 | 0x2659E3);
            paintEmptyCircle.setAntiAlias(true);
            paintEmptyCircle.setStyle(Paint.Style.STROKE);
            paintEmptyCircle.setStrokeWidth(1);
            canvas.drawCircle(x, y, baseRadius * (period + e) / all, paintEmptyCircle);
        }

        int alpha1 = 68;

        // Alpha goes into the top byte of the colour; e.g. at e = 1999 the fill alpha is (3000 -
        // 1999) * 68 / 3000, about 22, the same as the outer ring at e = 0, so the handover looks
        // seamless.
        paint.setColor((int) ((all - e) * alpha1 / all) << 24 | 0x2659E3);
        canvas.drawCircle(x, y, baseRadius * e / all, paint);

        paintEmptyCircle.setColor((int) ((all - e) * 255 / all) << 24 | 0x2659E3);
        paintEmptyCircle.setAntiAlias(true);
        paintEmptyCircle.setStyle(Paint.Style.STROKE);
        paintEmptyCircle.setStrokeWidth(1);
        canvas.drawCircle(x, y, baseRadius * e / all, paintEmptyCircle);

        // Requests the next frame, so the animation keeps running as long as the view is drawn.
        postInvalidate();
    }
}
