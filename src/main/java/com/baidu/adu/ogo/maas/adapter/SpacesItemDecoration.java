/*
 * Spaces RecyclerView rows vertically, with no left or right inset. Each item except the first
 * gets a top gap, and the last item gets a bottom gap, both DensityUtils.dip2px(context, 20).
 */
package com.baidu.adu.ogo.maas.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.adu.ogo.maas.utils.DensityUtils;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;

    public SpacesItemDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = 0;
        outRect.right = 0;
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = 0;
        } else {
            outRect.top = DensityUtils.dip2px(context, 20);
        }
        // Compared with the state's item count, so a list of one item gets only the bottom gap.
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.bottom = DensityUtils.dip2px(context, 20);
        } else {
            outRect.bottom = 0;
        }
    }
}
