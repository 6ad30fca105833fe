/*
 * Draws a flat fill over its whole bounds and a three-quarter ring centred in it, sized from the
 * smaller side so the ring fits any aspect ratio.
 */
package com.baidu.adt.hmi.taxihailingandroid.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Placeholder shown while an image loads: a light grey area with a ring mark in its middle.
 */
public class CustomLoadingDrawable extends Drawable {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomLoadingDrawable() {
        fillPaint.setColor(Color.parseColor("#F2F3F5"));
        ringPaint.setColor(Color.parseColor("#D5D8DE"));
        ringPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawRect(bounds, fillPaint);
        // For bounds of 240×160 the radius is 160/8 = 20, the stroke 20/3 ≈ 6.7 and the ring a
        // 40-pixel square at the centre.
        float radius = Math.min(bounds.width(), bounds.height()) / 8f;
        ringPaint.setStrokeWidth(radius / 3f);
        RectF ring = new RectF(bounds.exactCenterX() - radius, bounds.exactCenterY() - radius,
                bounds.exactCenterX() + radius, bounds.exactCenterY() + radius);
        // Starting at -90 degrees (twelve o'clock) and sweeping 270 degrees clockwise leaves the
        // top-left quarter open.
        canvas.drawArc(ring, -90, 270, false, ringPaint);
    }

    /**
     * Alpha and colour filter go to both paints so fill and ring fade or tint together, and
     * invalidateSelf makes the change visible.
     */
    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        ringPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        ringPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    /**
     * Reported as translucent because setAlpha can make it partly transparent.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
