/*
 * Spaces route list rows vertically: no space above the first row, 5dp below it, and 5dp above and
 * below each later row.
 */
package com.baidu.adu.ogo.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kproduce.roundcorners.util.SizeUtils;

/**
 * 路线列表分割线等样式
 */
public class RouteLineItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Neighbouring insets add, so rows sit 10dp apart while the first row starts flush with
        // the list's top.
        if (parent.getChildAdapterPosition(view) == 0) {
            //第一行 顶部无边距
            outRect.set(0, (int) SizeUtils.dp2px(parent.getContext(), 0), 0, (int) SizeUtils.dp2px(parent.getContext(), 5));

        } else {
            outRect.set(0, (int) SizeUtils.dp2px(parent.getContext(), 5), 0, (int) SizeUtils.dp2px(parent.getContext(), 5));
        }
    }
}
