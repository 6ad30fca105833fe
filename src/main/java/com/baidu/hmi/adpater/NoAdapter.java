/*
 * Binds each order status item of a held list to an OrderVH row and hands a tap on a row to an
 * optional listener, together with the item bound to that row.
 */
package com.baidu.hmi.adpater;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.adt.hmi.taxihailingandroid.network.response.OrderDetailResponse;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order.OrderVH;

import java.util.List;

/**
 * Order list adapter: one OrderVH row per order. It keeps the list it was given, so the owner
 * changes that list in place and then notifies.
 */
public class NoAdapter extends RecyclerView.Adapter<OrderVH> {

    public interface OnItemClickListener {
        void onItemClick(Object item);
    }

    private final List<OrderDetailResponse.OrderStatusData> dataList;
    private OnItemClickListener listener;

    public NoAdapter(List<OrderDetailResponse.OrderStatusData> dataList) {
        this.dataList = dataList;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public OrderVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderVH(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderVH holder, int position) {
        OrderDetailResponse.OrderStatusData item = dataList.get(position);
        holder.bindData(item);
        // The click handler is attached only when a listener is already set at bind time, so rows
        // bound before setListener stay unclickable until they are bound again.
        if (listener != null) {
            holder.itemView.setOnClickListener(v -> listener.onItemClick(item));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so with null no row is ever bound and onBindViewHolder
        // never dereferences it.
        return dataList == null ? 0 : dataList.size();
    }
}
