/*
 * Backs the cancel-reason ListView with one row per reason group: a tappable header plus an
 * ExpandableLayoutItem holding that group's sub-reasons. Whether a group is open is stored in each
 * Data object's isExpand flag. A header tap rewrites every flag so that the others close and the
 * tapped one toggles, then calls notifyDataSetChanged, and getView re-binds each row to match its
 * flag and animates the arrow icon. setData swaps in a new list and opens the first group.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.network.response.CancelReasonResponse;
import com.baidu.adt.hmi.taxihailingandroid.widget.library.ExpandableLayoutItem;

import java.util.ArrayList;

public class OrderCancelAdapter extends BaseAdapter {

    private final OrderCancelActivity activity;
    /**
     * Starts empty, so getCount is 0 until setData supplies reasons.
     */
    private ArrayList<CancelReasonResponse.Data> reasonList = new ArrayList<>();

    public OrderCancelAdapter(OrderCancelActivity activity) {
        this.activity = activity;
    }
    @Override
    public int getCount() {
        return reasonList.size();
    }

    @Override
    public Object getItem(int position) {
        return reasonList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // Standard view-holder reuse: the row is inflated once and later bindings fetch its holder
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.expand_view_item, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.tvTitle = convertView.findViewById(R.id.tv_title);
            groupViewHolder.ivHint = convertView.findViewById(R.id.iv_icon);
            groupViewHolder.llTop = convertView.findViewById(R.id.ll_top);
            groupViewHolder.item = convertView.findViewById(R.id.row);

            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        if (reasonList == null || position >= reasonList.size()) {
            return convertView;
        }

        CancelReasonResponse.Data data = reasonList.get(position);
        if (data == null) {
            return convertView;
        }

        // The listener is set again on each bind because rows are recycled, and it captures this
        // binding's position.
        groupViewHolder.llTop.setOnClickListener(view -> {
            if (this.reasonList != null && this.reasonList.size() > 0) {
                for (int i = 0; i < this.reasonList.size(); i++) {
                    if (i != position) {
                        this.reasonList.get(i).isExpand = false;
                    } else {
                        // The tapped group toggles, so tapping the already open group closes it
                        // and leaves every group closed.
                        this.reasonList.get(i).isExpand = !reasonList.get(i).isExpand;
                    }
                }
                notifyDataSetChanged();
            }
        });
        // The row receives the whole list, its own position, the activity and this adapter; the
        // header bar is bound from the same list.
        groupViewHolder.item.setData(this.reasonList, position, this.activity, this);
        groupViewHolder.tvTitle.setText(this.reasonList.get(position).title);

        // The rounded bottom corner appears only on the last group while it is collapsed; when it
        // is open, the sub-list sits below it and the header stays plain white.
        if (position == reasonList.size() - 1 && !reasonList.get(position).isExpand) {
            // 当为最后一项时显示底边的圆角
            groupViewHolder.llTop.setBackgroundResource(R.drawable.white_bottom_corner);
        } else {
            groupViewHolder.llTop.setBackgroundColor(Color.WHITE);
        }

        if (reasonList.get(position).isExpand) {
            // show and hide run only when the row's state differs from the flag, so re-binding an
            // unchanged row does not replay the animation or rotate the arrow.
            if (!groupViewHolder.item.isOpened()) {
                groupViewHolder.item.show();
                onOpenItem(groupViewHolder.ivHint, true);
            }
        } else {
            if (groupViewHolder.item.isOpened()) {
                groupViewHolder.item.hide();
                onOpenItem(groupViewHolder.ivHint, false);
            }
        }
        return convertView;
    }

    private void onOpenItem(ImageView iconRight, boolean isOpen) {
        if (isOpen) {
            // The arrow turns 0 to 180 degrees when opening and 180 to 360 when closing, so it
            // ends at the same angle as it started.
            ObjectAnimator.ofFloat(iconRight, "rotation", 0f, 180f).start();
        } else {
            ObjectAnimator.ofFloat(iconRight, "rotation", 180f, 360f).start();
        }
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the list is kept by reference,
     * so isExpand changes are made on the caller's objects.
     */
    public void setData(ArrayList<CancelReasonResponse.Data> reasonList) {
        if (reasonList == null) {
            return;
        }

        this.reasonList = reasonList;
        if (reasonList.size() != 0) {
            // The first group opens by default whenever the list is not empty.
            reasonList.get(0).isExpand = true;
        }
        notifyDataSetChanged();
    }

    public static class ChildViewHolder {
        public View allView;
        public TextView tvTitle;
        public ImageView ivHint;
    }

    public static class GroupViewHolder {
        public TextView tvTitle;
        public ImageView ivHint;
        public LinearLayout llTop;
        public ExpandableLayoutItem item;
    }
}
