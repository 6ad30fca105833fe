/*
 * Draws a flat horizontal progress bar: a filled segment for the reached fraction and a second
 * segment for the rest. Both are barHeight tall and centred vertically, between the left and right
 * padding. Colours, text size and height come from styleable attributes with resource defaults,
 * read once in the three-argument constructor that the other two delegate to. onDraw does not call
 * the ProgressBar drawing, so only these rectangles appear, sized from getProgress and getMax.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.update;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.blankj.utilcode.util.ConvertUtils;

public class UpdateProgressBar extends ProgressBar {


    /**
     * Used as raw pixels, because getDimensionPixelSize returns its default value unconverted.
     */
    private static final int DEFAULT_TEXT_SIZE = 18;

    private int reachedColor = 0;
    private int textSize;
    private int textColor;
    private int barHeight;

    private Paint reachedPaint;
    private Paint unReachedPaint;
    private Paint mTextPaint;
    private int colorAlpha = 100;


    public UpdateProgressBar(Context context) {
        this(context, null);
    }

    public UpdateProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpdateProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The TypedArray is recycled right after the attributes are read, as the framework
        // requires.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UpdateProgressBar, defStyleAttr, 0);

        reachedColor = ta.getColor(R.styleable.UpdateProgressBar_progressReachedColor, getResources().getColor(R.color.colorAccent));
        int unReachedColor = ta.getColor(R.styleable.UpdateProgressBar_progressUnReachedColor, getResources().getColor(R.color.btn_disable));
        textSize = ta.getDimensionPixelSize(R.styleable.UpdateProgressBar_progressTextSize, DEFAULT_TEXT_SIZE);
        textColor = ta.getColor(R.styleable.UpdateProgressBar_progressTextColor, context.getResources().getColor(R.color.black));
        // The default height is 4 dp converted to pixels for the current screen density.
        barHeight = ta.getDimensionPixelSize(R.styleable.UpdateProgressBar_progressHeight, ConvertUtils.dp2px(4));
        ta.recycle();


        reachedPaint = new Paint();
        reachedPaint.setColor(reachedColor);
        reachedPaint.setStyle(Paint.Style.FILL);
        reachedPaint.setStrokeWidth(1);
        reachedPaint.setAntiAlias(true);
        unReachedPaint = new Paint();
        unReachedPaint.setColor(unReachedColor);
        unReachedPaint.setStyle(Paint.Style.FILL);
        unReachedPaint.setStrokeWidth(1);
        unReachedPaint.setAntiAlias(true);
        mTextPaint = new Paint();
        mTextPaint.setColor(textColor);
        mTextPaint.setAntiAlias(true);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Shifts the origin to the start of the content area, so both rectangles begin at x = 0.
        canvas.translate(getPaddingLeft(), 0);

        // Float division keeps the fraction: progress 40 of max 100 over a 500 px content width
        // gives p = 0.4 and reachedWidth = 200.
        float p = getProgress() * 1.0f / getMax();

        int reachedWidth = (int) ((getWidth() - getPaddingLeft() - getPaddingRight()) * p);
        // Centres the bar vertically: a 20 px view with an 8 px bar gives offset 6.
        int offset = (getMeasuredHeight() - barHeight) / 2;
        // The reached segment is drawn only when it is at least one pixel wide.
        if (reachedWidth > 0) {
            String text = getProgress() * 100 / getMax() + "%";
            canvas.drawRect(0, offset, reachedWidth, offset + barHeight, reachedPaint);
            mTextPaint.setTextSize(textSize);
            int h = (getMeasuredHeight() - getTextHeight(text, mTextPaint)) / 2;
        }
        // The unreached segment fills the rest of the content width, from reachedWidth to the
        // right padding.
        canvas.drawRect(reachedWidth, offset, getWidth() - getPaddingLeft() - getPaddingRight(), offset + barHeight, unReachedPaint);
        canvas.restore();
    }


    private int getTextWidth(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }

    private int getTextHeight(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * Only stores the value; mTextPaint picks it up on the next onDraw, and no redraw is requested
     * here.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
