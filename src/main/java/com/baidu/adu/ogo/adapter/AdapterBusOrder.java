/*
 * Shows a list of bus orders in a RecyclerView, one row per order item, and reports taps by order
 * number. Callers load rows with refreshData, add further items with appendData or empty the list
 * with clearData, and each of these redraws every row. onBindViewHolder hands each item to
 * BusOrderHolder, which fills in station, route, time and a colored status label. It also attaches
 * a click handler that forwards the order number to the listener set through
 * setOnItemClickListener.
 */
package com.baidu.adu.ogo.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.adu.ogo.response.OrderListResponse;
import com.example.mylibrary.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterBusOrder extends RecyclerView.Adapter<AdapterBusOrder.BusOrderHolder> {
    /**
     * Starts as an empty list so getItemCount returns 0 before any data arrives.
     */
    private List<OrderListResponse.Data.Item> mData = new ArrayList<>();
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String orderNo);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later appendData and clearData calls
     * change that same list object.
     */
    public void refreshData(List<OrderListResponse.Data.Item> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void appendData(List<OrderListResponse.Data.Item> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BusOrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.adapter_bus_order, parent, false);
        return new BusOrderHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BusOrderHolder holder, int position) {
        OrderListResponse.Data.Item item = mData.get(position);
        holder.bindData(item);
        // The listener field is read when the row is tapped, not when it is bound, so a listener
        // set after binding still receives clicks; with none set the tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null)
                mListener.onItemClick(item.getOrderNo());
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class BusOrderHolder extends RecyclerView.ViewHolder {

        TextView upStation, downStation, routeName, upTime, status;

        public BusOrderHolder(@NonNull View itemView) {
            super(itemView);
            upStation = itemView.findViewById(R.id.tv_up_station);
            downStation = itemView.findViewById(R.id.tv_down_station);
            routeName = itemView.findViewById(R.id.tv_route_name);
            upTime = itemView.findViewById(R.id.tv_up_time);
            status = itemView.findViewById(R.id.tv_status);
        }

        public void bindData(OrderListResponse.Data.Item item) {
            upStation.setText(item.getStartStationName());
            // An empty or null end station shows a placeholder instead of blank text.
            downStation.setText(TextUtils.isEmpty(item.getEndStationName()) ? "-- --" : item.getEndStationName());
            routeName.setText(item.getRouteName());
            upTime.setText(item.getPlanRidingTime());
            // Status 1 shows a finished label and 2 a cancelled label; every other value,
            // including 0 or unknown codes, falls through to the in-progress style.
            if (item.getStatus() == 1) {
                status.setBackgroundResource(R.drawable.corners2_color_d9f6f7);
                status.setTextColor(Color.parseColor("#00CBD8"));
                status.setText("已完成");
            } else if (item.getStatus() == 2) {
                status.setBackgroundResource(R.drawable.corners2_color_f0f0f0);
                status.setTextColor(Color.parseColor("#96989C"));
                status.setText("已取消");
            } else {
                status.setBackgroundResource(R.drawable.corners2_color_e5eafa);
                status.setTextColor(Color.parseColor("#2474FF"));
                status.setText("进行中");
            }
        }
    }
}
