/*
 * Draws a horizontal progress bar by hand: a filled reached rectangle spans the progress fraction
 * of the padded width, and an unreached rectangle fills the rest of the track. Both rectangles are
 * barHeight tall and centered vertically. The constructor reads colors, text size, text color and
 * bar height once from styled attributes and builds three Paint objects. onDraw reuses those
 * paints on every draw; the only per-draw change is copying textSize onto the text paint.
 */
package com.baidu.adu.ogo.updateapp;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.baidu.base.R;
import com.blankj.utilcode.util.ConvertUtils;

/**
 * @description: 自定义进度条
 */
public class UpdateProgressBar extends ProgressBar {
    /**
     * Fallback for getDimensionPixelSize, so it is taken as 18 raw pixels, not density-scaled like
     * the 4dp bar-height default.
     */
    private static final int DEFAULT_TEXT_SIZE = 18;

    /**
     * 已完成的进度条颜色
     */
    private int reachedColor = 0;

    /**
     * Fill paint for the completed part of the track, colored with reachedColor, which falls back
     * to colorAccent when the attribute is absent.
     */
    private Paint reachedPaint;

    /**
     * 未完成的进度条画笔
     */
    private Paint unReachedPaint;

    /**
     * 字体大小
     */
    private int textSize;

    /**
     * 字体颜色
     */
    private int textColor;

    /**
     * 自定义Paint
     */
    private Paint mTextPaint;

    /**
     * 进度条高度
     */
    private int barHeight;

    /**
     * progressbar透明度
     */
    private int colorAlpha = 100;



    /**
     * Every constructor chains into the three-argument form, so attribute reading and paint setup
     * run exactly once whichever one inflation or code calls.
     */
    public UpdateProgressBar(Context context) {
        this(context, null);
    }

    public UpdateProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpdateProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Values come from the UpdateProgressBar styleable, and each read below supplies its own
        // fallback, so a bar declared with no custom attributes still gets colors, a text size and
        // a height.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                                                       R.styleable.UpdateProgressBar, defStyleAttr, 0);

        reachedColor = ta.getColor(R.styleable.UpdateProgressBar_progressReachedColor,
                                   getResources().getColor(R.color.colorAccent));
        int unReachedColor = ta.getColor(R.styleable.UpdateProgressBar_progressUnReachedColor,
                                         getResources().getColor(R.color.btn_disable));
        textSize = ta.getDimensionPixelSize(R.styleable.UpdateProgressBar_progressTextSize,
                                            DEFAULT_TEXT_SIZE);
        textColor = ta.getColor(R.styleable.UpdateProgressBar_progressTextColor,
                                context.getResources().getColor(R.color.black));
        barHeight = ta.getDimensionPixelSize(R.styleable.UpdateProgressBar_progressHeight,
                                             ConvertUtils.dp2px(4));
        // Recycling must follow every read above, because the TypedArray may not be used after it
        // is recycled.
        ta.recycle();


        reachedPaint = new Paint();
        reachedPaint.setColor(reachedColor);//画笔颜色
        reachedPaint.setStyle(Paint.Style.FILL);//风格
        reachedPaint.setStrokeWidth(1f);//画笔粗细
        reachedPaint.setAntiAlias(true);//抗锯齿

        unReachedPaint = new Paint();
        unReachedPaint.setColor(unReachedColor);//画笔颜色
        unReachedPaint.setStyle(Paint.Style.FILL);//风格
        unReachedPaint.setStrokeWidth(1f);//画笔粗细
        unReachedPaint.setAntiAlias(true);//抗锯齿

        //自定义mTextPaint
        mTextPaint = new Paint();
        // Text size is not set here; onDraw copies textSize onto this paint on each draw, so a
        // later setTextSize reaches it without rebuilding the paint.
        mTextPaint.setColor(textColor);
        mTextPaint.setAntiAlias(true);
    }


    /**
     * The track spans the width minus both paddings. Example: progress 30, max 100, width 420,
     * paddings 10 and 10 give ratio 0.3, track 400, reached width 120. The unreached rectangle
     * then runs from 120 to 400. With height 40 and barHeight 12, both rectangles start at y 14
     * and end at y 26. The percentage text uses integer division, so progress 1 of 3 gives "33%".
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // save/restore keep the left-padding translation from leaking into anything drawn on this
        // canvas after onDraw returns.
        canvas.save();
        //通知view绘制的起点
        canvas.translate(getPaddingLeft(), 0);

        //progress区域占比
        float progressRatio = getProgress() * 1f / getMax();
        //progress区域的宽度
        float progressWidth = (int) (progressRatio * (getWidth() - getPaddingLeft() - getPaddingRight()));

        //y轴开始的地方、进度条高度都需要动态获得
        int startY = (getMeasuredHeight() - barHeight) / 2;

        // At zero progress only the unreached track is drawn.
        if (progressWidth > 0) {//progress区域不能小于0
            //百分比数字
            String text = getProgress() * 100 / getMax() + "%";

            //progress区域另外一边的位置
            float endY = barHeight + startY;
            //绘制progress区域
            canvas.drawRect(0, startY, progressWidth, endY, reachedPaint);

            //设置绘制字体的大小
            mTextPaint.setTextSize(textSize);
            //字体应该绘制的区域位置
            int y = (getMeasuredHeight() - getTextHeight(text, mTextPaint)) / 2;
        }
        //绘制unProgress区域
        canvas.drawRect(progressWidth, startY, getWidth() - getPaddingLeft() - getPaddingRight(), startY + barHeight,
                        unReachedPaint);
        canvas.restore();
    }


    /**
     * 计算文本的长度
     *
     * @param str   文本
     * @param paint Paint
     * @return width
     */
    private int getTextWidth(String str, Paint paint) {
        // getTextBounds gives the tight ink box of the glyphs, so this is the visible glyph width,
        // not the advance width used when text is laid out.
        int w = 0;
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        w = rect.width();
        return w;
    }

    /**
     * 计算文本的高度
     *
     * @param str   文本
     * @param paint Paint
     * @return height
     */
    private int getTextHeight(String str, Paint paint) {
        // Same tight-bounds measurement as getTextWidth but returns the height; onDraw uses it to
        // compute a vertically centered y for the percentage text.
        int h = 0;
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        h = rect.height();
        return h;
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * Only stores the value; nothing here calls invalidate, so the new size reaches the text paint
     * when onDraw next runs.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
