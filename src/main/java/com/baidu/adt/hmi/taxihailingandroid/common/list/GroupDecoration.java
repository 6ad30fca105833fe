/*
 * Draws grouped-list headers and dividers on a RecyclerView, using a group name that an
 * IDecorationCallback supplies for each adapter position. An item starts a group when it is at
 * position 0 or when its name differs from the previous position's name. getItemOffsets reserves
 * groupHeight plus lineHeight above such items and lineHeight below the others. onDraw paints the
 * header background, its divider and the group name into that space, plus a line under every
 * child. When sticky is on, onDrawOver also paints a header pinned at the top for the first
 * visible item. Instances are made through the nested Builder.
 */
package com.baidu.adt.hmi.taxihailingandroid.common.list;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 描    述：GroupDecoration 列表分割线 基于rv的ItemDecoration
 */
public class GroupDecoration extends RecyclerView.ItemDecoration {

    /**
     * Each isHeader check calls getGroupName twice, for the position and the one before it. Names
     * are compared with TextUtils.equals, so two null names count as the same group.
     */
    private IDecorationCallback callback;//接口
    private int groupHeight;//组高度
    private Paint groupPaint;
    private Paint textPaint;
    private int mTextPaddingLeft;
    private int lineHeight;//分隔线
    private Paint mLinePaint;
    /**
     * Copied from Builder.sticky; when it is false, onDrawOver draws nothing.
     */
    private boolean sticky;

    /**
     * Builder fields that are never set keep Java defaults: zero sizes, color 0 (fully
     * transparent), no callback, and sticky off. Sizes are pixel values as Paint and Canvas use
     * them.
     */
    public GroupDecoration(Builder builder) {
        callback = builder.callback;
        groupHeight = builder.groupHeight;
        mTextPaddingLeft = builder.groupTextPaddingLeft;

        groupPaint = new Paint();
        groupPaint.setColor(builder.groupBgColor);

        textPaint = new TextPaint();
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(builder.groupTextSize);
        textPaint.setColor(builder.groupTextColor);
        textPaint.setTextAlign(Paint.Align.LEFT);

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(builder.dividerColor);

        sticky = builder.stick;
        lineHeight = builder.dividerHeight;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int postion = parent.getChildAdapterPosition(view);
        // For example, groupHeight 40 and lineHeight 1 leave 41 px above the first item of each
        // group, room for the header bar and its divider.
        if (postion == 0 || isHeader(postion)) {
            outRect.top = groupHeight + lineHeight;
        } else {
            if (!isHeader(postion)) {//不是开头是普通分隔线
                // Items that do not start a group reserve only one divider's height below them.
                outRect.bottom = lineHeight;
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();//考虑padding
        int right = parent.getWidth() - parent.getPaddingRight();

        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            String groupName = callback.getGroupName(position);

            if (isHeader(position)) {//组首 绘制组头
                // The background spans from view.getTop() minus groupHeight minus lineHeight down
                // to view.getTop() minus lineHeight. The divider then fills the last lineHeight px
                // directly above the item.
                c.drawRect(left, view.getTop() - groupHeight - lineHeight, right, view.getTop() - lineHeight, groupPaint);//背景
                c.drawRect(left, view.getTop() - lineHeight, right, view.getTop(), mLinePaint);//分隔线
                Paint.FontMetrics metrics = textPaint.getFontMetrics();
                // Offset of the baseline above the item top that centres the text height in the
                // bar. With metrics top -30 and bottom 8 (38 px tall) and groupHeight 40, it is
                // (40-38)/2+8 = 9, so the text is drawn 9 px above view.getTop().
                float baseline = (groupHeight - (metrics.bottom - metrics.top)) / 2 + metrics.bottom;
                c.drawText(groupName, left, view.getTop() - baseline, textPaint);
            }

            // A line under every child, header or not; for non-header items it fills the
            // lineHeight gap that getItemOffsets reserved below them.
            c.drawRect(left, view.getBottom(), right, view.getBottom() + lineHeight, mLinePaint);
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (sticky) {
            // The cast needs a LinearLayoutManager; any other layout manager throws
            // ClassCastException here. The holder is null when nothing is visible or laid out.
            RecyclerView.ViewHolder firstHolder = parent.findViewHolderForAdapterPosition(((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition());
            if (firstHolder == null) {//没有可见的item
                return;
            }
            View firstView = firstHolder.itemView;//第一个可见的item
            int postion = parent.getChildAdapterPosition(firstView);
            String groupName = callback.getGroupName(postion);
            int top = parent.getPaddingTop();
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            // When the first visible item starts a group, the bar ends at min(groupHeight,
            // firstView bottom), so it shrinks as that item scrolls away. For example, a bottom of
            // 25 with groupHeight 40 ends the bar at top+25 and draws the name's baseline at y 25.
            if (isHeader(postion)) {
                int bottom = Math.min(groupHeight, firstView.getBottom());
                c.drawRect(left, top + firstView.getTop() - groupHeight, right, top + bottom, groupPaint);
                Paint.FontMetrics metrics = textPaint.getFontMetrics();
                c.drawText(groupName, left + mTextPaddingLeft, bottom, textPaint);
            } else {
                // Otherwise a full groupHeight bar is pinned at the top padding.
                c.drawRect(left, top, right, top + groupHeight, groupPaint);
                int bottom = Math.min(groupHeight, firstView.getBottom());
                Paint.FontMetrics metrics = textPaint.getFontMetrics();
                // This centres the text in the bar. With groupHeight 40, metrics top -30, bottom 8
                // and firstView bottom at least 40, the baseline is 40-1-8 = 31. A smaller
                // firstView bottom moves the text up, but the bar stays where it is.
                float baseline = bottom - (groupHeight - (metrics.bottom - metrics.top)) / 2 - metrics.bottom;
                c.drawText(groupName, left + mTextPaddingLeft, baseline, textPaint);
            }
            c.save();
        }
    }

    /**
     * Position 0 always opens a group; any other position opens one only when its name differs
     * from the name one position earlier.
     */
    private boolean isHeader(int position) {
        if (position == 0) {
            return true;
        }
        String preName = callback.getGroupName(position - 1);
        String newName = callback.getGroupName(position);
        return !TextUtils.equals(preName, newName);
    }

    /**
     * Fluent setters each return the same builder. build() hands the builder to the constructor,
     * which reads its values once, so changing the builder afterwards does not affect a decoration
     * already built.
     */
    public static class Builder {
        private IDecorationCallback callback;
        private int groupHeight;
        private int dividerHeight;
        private int groupTextSize;
        private int groupTextPaddingLeft;
        private int dividerColor;
        private int groupTextColor;
        private int groupBgColor;
        private boolean stick;

        public Builder groupHeight(int groupHeight) {
            this.groupHeight = groupHeight;
            return this;
        }

        public Builder dividerHeight(int dividerHeight) {
            this.dividerHeight = dividerHeight;
            return this;
        }

        public Builder dividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder groupBgColor(int groupBgColor) {
            this.groupBgColor = groupBgColor;
            return this;
        }

        public Builder groupTextColor(int groupTextColor) {
            this.groupTextColor = groupTextColor;
            return this;
        }

        public Builder groupTextSize(int groupTextSize) {
            this.groupTextSize = groupTextSize;
            return this;
        }

        public Builder groupTextPaddingLeft(int groupTextPaddingLeft) {
            this.groupTextPaddingLeft = groupTextPaddingLeft;
            return this;
        }

        public Builder sticky(boolean stick) {
            this.stick = stick;
            return this;
        }

        public Builder callback(IDecorationCallback callback) {
            this.callback = callback;
            return this;
        }

        public GroupDecoration build() {
            return new GroupDecoration(this);
        }
    }
}
