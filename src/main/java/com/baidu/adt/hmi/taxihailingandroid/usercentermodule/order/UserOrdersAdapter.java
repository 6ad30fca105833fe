/*
 * Feeds a RecyclerView from the public orderList, with one OrderViewHolder per order.
 * onCreateViewHolder inflates item_order_info. onBindViewHolder fills the time, addresses, status
 * label and color, badge and price, and makes the row open OrderDetailActivity for its order
 * number. Callers fill orderList and must notify the adapter themselves, since nothing here does.
 * The status rules match those in OrderVH.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.network.response.OpenCityResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.OrderDetailResponse;
import com.baidu.adt.hmi.taxihailingandroid.utils.MathUtil;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
import com.blankj.utilcode.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 适配器
 */
public class UserOrdersAdapter extends RecyclerView.Adapter<OrderViewHolder> {

    Activity act;
    /**
     * The row count and bind positions come straight from this list, so it must not change without
     * a matching notify call.
     */
    public ArrayList<OrderDetailResponse.OrderStatusData> orderList = new ArrayList<>();
    private static final int COLOR_FINISH = Color.parseColor("#662A3E64");
    private static final int COLOR_CANCEL = Color.parseColor("#662A3E64");
    private static final int COLOR_ING = Color.parseColor("#33D5B1");
    private static final int COLOR_PRAISE = Color.parseColor("#FFBF4C");
    private static final int COLOR_NEED_PAY = Color.parseColor("#F44E4E");

    public UserOrdersAdapter(Activity activity, List<OpenCityResponse.Data> cityNames) {
        act = activity;
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View orderItemView = LayoutInflater.from(Util.getApplication()).inflate(R.layout.item_order_info, parent, false);
        return new OrderViewHolder(orderItemView);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Rows after the first get a -10 dp top margin and overlap the card above. The params are
        // rebuilt on each bind, so a recycled row that becomes the first row loses its old margin.
        if (position > 0) {
            marginLayoutParams.topMargin = ConvertUtils.dp2px(-10);
        }
        holder.itemView.setLayoutParams(marginLayoutParams);
        OrderDetailResponse.OrderStatusData data = orderList.get(position);
        holder.orderTimeText.setText(data.getBookingTime());
        holder.orderStartAddrText.setText(data.getBookingStartAddr());
        holder.orderEndAddrText.setText(data.getBookingEndAddr());
        String statusName = data.getStatusName();
        holder.orderStatusText.setText(statusName);
        holder.waitEvaluateImage.setVisibility(View.GONE);

        // The status code must not be null. Codes 70, 47 and 46 and the in-progress group (30, 5,
        // 3, 10, 13, 20, 25) get fixed labels, and any other code keeps the server's status name.
        // Only code 46 shows the wait image.
        if (data.getStatusCode().equals("70")) {
            holder.orderStatusText.setText("已取消");
        } else if (data.getStatusCode().equals("47")) {        // 待评价
            holder.orderStatusText.setText("待评价");
        } else if (data.getStatusCode().equals("30") || data.getStatusCode().equals("5") || data.getStatusCode().equals("3")
                || data.getStatusCode().equals("10") || data.getStatusCode().equals("13") || data.getStatusCode().equals("20") || data.getStatusCode().equals("25")) {
            holder.orderStatusText.setText("进行中");
        } else if (data.getStatusCode().equals("46")) {        // 待支付
            holder.orderStatusText.setText("待支付");
            holder.waitEvaluateImage.setVisibility(View.VISIBLE);
        }
        setFlag(holder, data);
        holder.orderStatusText.setTextColor(getColor(data.getStatusCode()));

        // The listener is set on every bind so that a recycled row opens the order it now shows,
        // not the one it showed before.
        holder.itemView.setOnClickListener(view -> OrderDetailActivity.start(act, data.getOrderNo()));
        // For example, a paid order with code "47" shows the formatted customer amount, while an
        // order that is neither paid nor zero-pay hides the price whatever its code.
        if ((data.isPay() || data.isShowZeroPay()) && (TextUtils.equals("47", data.getStatusCode()) || TextUtils.equals("46",
                data.getStatusCode()) || TextUtils.equals("50", data.getStatusCode()))) {
            holder.priceView.setVisibility(View.VISIBLE);
            holder.priceView.setText(Util.formatPrice(holder.priceView,MathUtil.getShowPrice(data.getCustomerPayAmount())));
        }else {
            holder.priceView.setVisibility(View.GONE);
        }

    }

    /**
     * Drawables are read through act, so the adapter needs a non-null activity. The first-order
     * badge takes precedence over the trial badge.
     */
    private void setFlag(@NonNull OrderViewHolder holder, OrderDetailResponse.OrderStatusData data) {
        holder.flag.setVisibility(View.VISIBLE);
        if (data.isFirst()) {
            holder.flag.setText("首单");
            holder.flag.setBackground(act.getResources().getDrawable(R.drawable.bg_first_order));
        } else if (data.isShowZeroPay() && TextUtils.equals(data.getStatusCode(), "50")) {
            holder.flag.setText("限时体验");
            holder.flag.setBackground(act.getResources().getDrawable(R.drawable.bg_experience));
        } else {
            holder.flag.setVisibility(View.GONE);
        }
    }

    /**
     * Codes 70 and 60 share COLOR_CANCEL, and unknown codes fall to COLOR_ING.
     */
    private int getColor(String status) {
        switch (status) {
            case "70":
            case "60":
                return COLOR_CANCEL;
            case "46":
                return COLOR_NEED_PAY;
            case "47":
                return COLOR_PRAISE;
            case "50":
                return COLOR_FINISH;
            default:
                return COLOR_ING;
        }

    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

}
