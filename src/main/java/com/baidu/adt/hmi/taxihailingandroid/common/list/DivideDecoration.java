/*
 * Draws a solid divider of fixed height under every list item. getItemOffsets reserves height
 * pixels below each child, and onDraw fills that gap with a rectangle as wide as the RecyclerView
 * minus its left and right padding.
 */
package com.baidu.adt.hmi.taxihailingandroid.common.list;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 描    述：列表 普通分割线 绘制
 */
public class DivideDecoration extends RecyclerView.ItemDecoration {

    private int colorRes;
    private int height;
    private Paint mLinePaint;

    public DivideDecoration(int height, int colorRes) {
        this.height = height;
        this.colorRes = colorRes;
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The constructor argument is passed straight to setColor, so it is used as a packed color
        // value.
        mLinePaint.setColor(colorRes);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = height;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = parent.getChildAt(i);
            // Drawn in onDraw, beneath the item views, from each child's bottom down by height.
            // For example, with height 2 and a child bottom of 100, it fills y 100 to 102.
            c.drawRect(parent.getPaddingLeft(), view.getBottom(), parent.getWidth() - parent.getPaddingRight(), view.getBottom() + height, mLinePaint);
        }
    }

}
