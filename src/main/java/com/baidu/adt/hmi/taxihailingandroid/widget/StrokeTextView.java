/*
 * Draws text with an outline by keeping a hidden second TextView built from the same attributes.
 * That copy gets a stroke paint and is drawn underneath the normal text. Measure, layout and
 * layout params are mirrored to it, and its text is copied before each measure, so both draw the
 * same string in the same box. Outline color and width come from the StrokeTextView attributes and
 * can be changed later.
 */
package com.baidu.adt.hmi.taxihailingandroid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.blankj.utilcode.util.ConvertUtils;

public class StrokeTextView extends AppCompatTextView {

    private TextView borderText;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Built from the same attributes, so the copy shares text size, typeface and padding.
        borderText = new TextView(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        int strokeColor = a.getColor(R.styleable.StrokeTextView_stroke_color, Color.WHITE);
        // Without the attributes, the outline is white and 2 px wide.
        float strokeWidth = a.getDimension(R.styleable.StrokeTextView_stroke_width, 2);
        a.recycle();

        borderText.setGravity(getGravity());
        borderText.setTextColor(strokeColor);
        TextPaint tp1 = borderText.getPaint();
        tp1.setStyle(Paint.Style.STROKE);
        tp1.setStrokeWidth(strokeWidth);
    }

    public void setBorderColor(@ColorRes int color) {
        borderText.setTextColor(getResources().getColor(color));
        invalidate();
    }

    /**
     * width is in dp. The current text size is copied first, so the stroke follows a size changed
     * after construction.
     */
    public void setBorderWidth(float width) {
        TextPaint tp1 = borderText.getPaint();
        borderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
        tp1.setStrokeWidth(ConvertUtils.dp2px(width));
        invalidate();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        borderText.setLayoutParams(params);
    }

    /**
     * Copies the text only when it differs, and measures the copy with the same specs so both
     * sizes match.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence currentText = borderText.getText();
        CharSequence sourceText = getText();
        if (currentText == null || !currentText.equals(sourceText)) {
            borderText.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        borderText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        borderText.layout(left, top, right, bottom);
    }

    /**
     * The outline is drawn first and the fill on top of it, so only the outer half of the stroke
     * stays visible.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        borderText.draw(canvas);
        super.onDraw(canvas);
    }
}
