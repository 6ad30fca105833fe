/*
 * Holds the views of one item_order_info row so UserOrdersAdapter can fill them on each bind
 * without repeating findViewById lookups.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.adt.hmi.taxihailingandroid.R;

public class OrderViewHolder extends RecyclerView.ViewHolder {

    public TextView orderTimeText;
    public TextView orderStatusText;
    public TextView orderStartAddrText;
    public TextView orderEndAddrText;

    public ImageView waitEvaluateImage;
    public TextView flag;
    public TextView priceView;

    /**
     * Each id must exist in the inflated layout. A missing id leaves its field null, and the
     * adapter's later setText or setVisibility call on it would throw.
     */
    public OrderViewHolder(@NonNull View itemView) {
        super(itemView);
        orderTimeText = itemView.findViewById(R.id.tv_book_time);
        orderStatusText = itemView.findViewById(R.id.tv_status);
        orderStartAddrText = itemView.findViewById(R.id.tv_book_start_addr);
        orderEndAddrText = itemView.findViewById(R.id.tv_book_end_addr);
        waitEvaluateImage = itemView.findViewById(R.id.order_wait_status);
        flag = itemView.findViewById(R.id.flag_text);
        priceView = itemView.findViewById(R.id.tv_price);
    }
}
