/*
 * Gives each row of a RecyclerView vertical spacing. The first row gets a configurable top inset
 * and 10dp below; each later row gets 10dp above and below. All values are converted from dp to
 * pixels with the list's context.
 */
package com.baidu.adu.ogo.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kproduce.roundcorners.util.SizeUtils;

/**
 * 订单列表分割线等样式
 */
public class BusOrderItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Top inset for the first item only, in dp, converted to px like the other values. Defaults to
     * 0.
     */
    public int top = 0;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Adjacent rows therefore sit 20dp apart, the bottom inset of one plus the top inset of
        // the next; with setTop(0) the first row touches the list's top edge.
        if (parent.getChildAdapterPosition(view) == 0) {
            //第一行 顶部边距由top决定
            outRect.set(0, (int) SizeUtils.dp2px(parent.getContext(), top), 0, (int) SizeUtils.dp2px(parent.getContext(), 10));
        } else if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            //最后一行
            outRect.set(0, (int) SizeUtils.dp2px(parent.getContext(), 10), 0, (int) SizeUtils.dp2px(parent.getContext(), 10));

        } else {
            outRect.set(0, (int) SizeUtils.dp2px(parent.getContext(), 10), 0, (int) SizeUtils.dp2px(parent.getContext(), 10));

        }
    }

    //设置第一行顶部边距
    public BusOrderItemDecoration setTop(int top) {
        // getItemOffsets reads top on every call, so a new value applies from the next layout
        // pass; returning this allows chaining, e.g. new BusOrderItemDecoration().setTop(8).
        this.top = top;
        return this;
    }
}
