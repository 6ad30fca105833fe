/*
 * Spaces route-detail rows vertically: 12dp above the first row and 6dp below it, and 6dp above
 * and below each later row, converted to pixels on each call.
 */
package com.baidu.adu.ogo.itemdecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kproduce.roundcorners.util.SizeUtils;

/**
 * 路线详情列表分割线等样式
 */
public class RouteDetailItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Because neighbouring insets add up, rows end up 12dp apart, the same gap as above the
        // first row.
        if (parent.getChildAdapterPosition(view) == 0) {
            //第一行 顶部边距较大
            outRect.set(0, (int) SizeUtils.dp2px(parent.getContext(),12), 0, (int) SizeUtils.dp2px(parent.getContext(), 6));

        } else {
            outRect.set(0, (int) SizeUtils.dp2px(parent.getContext(), 6), 0, (int) SizeUtils.dp2px(parent.getContext(), 6));

        }

    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);

    }
}
