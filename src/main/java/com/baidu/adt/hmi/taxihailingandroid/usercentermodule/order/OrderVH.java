/*
 * Binds one order record to a row of item_order_info through the list base class BaseVH. The
 * constructor looks up the row's views once, and bindData then sets the time, addresses, status
 * label, status color, badge and price on every bind. Rows are recycled, so each bind resets the
 * wait image, badge and price visibility, and nothing from a previous order stays on the row.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.network.response.OrderDetailResponse;
import com.baidu.adt.hmi.taxihailingandroid.utils.MathUtil;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
import com.baidu.hmi.adpater.BaseVH;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ResourceUtils;

public class OrderVH extends BaseVH<OrderDetailResponse.OrderStatusData> {

    /**
     * COLOR_FINISH and COLOR_CANCEL hold the same value, so status codes 50, 60 and 70 share one
     * text color.
     */
    private static final int COLOR_FINISH = Color.parseColor("#662A3E64");
    private static final int COLOR_CANCEL = Color.parseColor("#662A3E64");
    private static final int COLOR_ING = Color.parseColor("#33D5B1");
    private static final int COLOR_PRAISE = Color.parseColor("#FFBF4C");
    private static final int COLOR_NEED_PAY = Color.parseColor("#F44E4E");


    public TextView orderTimeText;
    public TextView orderStatusText;
    public TextView orderStartAddrText;
    public TextView orderEndAddrText;

    public ImageView waitEvaluateImage;
    public TextView flag;
    public TextView priceView;

    public OrderVH(ViewGroup parent) {
        super(parent, R.layout.item_order_info);
        orderTimeText = itemView.findViewById(R.id.tv_book_time);
        orderStatusText = itemView.findViewById(R.id.tv_status);
        orderStartAddrText = itemView.findViewById(R.id.tv_book_start_addr);
        orderEndAddrText = itemView.findViewById(R.id.tv_book_end_addr);
        waitEvaluateImage = itemView.findViewById(R.id.order_wait_status);
        flag = itemView.findViewById(R.id.flag_text);
        priceView = itemView.findViewById(R.id.tv_price);
    }

    @Override
    public void bindData(OrderDetailResponse.OrderStatusData data) {
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // getAdapterPosition() is -1 for an unbound holder. Only rows after the first get the -10
        // dp top margin that tucks each card under the one above.
        if (getAdapterPosition() > 0) {
            marginLayoutParams.topMargin = ConvertUtils.dp2px(-10);
        }
        itemView.setLayoutParams(marginLayoutParams);
        orderTimeText.setText(data.getBookingTime());
        orderStartAddrText.setText(data.getBookingStartAddr());
        orderEndAddrText.setText(data.getBookingEndAddr());
        // The server's status name is shown by default. The branches below replace it only for
        // codes 70, 47, 46 and the in-progress group, so any other code keeps the server text.
        // getStatusCode() must not be null here.
        String statusName = data.getStatusName();
        orderStatusText.setText(statusName);
        waitEvaluateImage.setVisibility(View.GONE);

        if (data.getStatusCode().equals("70")) {
            orderStatusText.setText("已取消");
        } else if (data.getStatusCode().equals("47")) {        // 待评价
            orderStatusText.setText("待评价");
        } else if (data.getStatusCode().equals("30") || data.getStatusCode().equals("5") || data.getStatusCode().equals("3")
                || data.getStatusCode().equals("10") || data.getStatusCode().equals("13") || data.getStatusCode().equals("20") || data.getStatusCode().equals("25")) {
            orderStatusText.setText("进行中");
        } else if (data.getStatusCode().equals("46")) {        // 待支付
            orderStatusText.setText("待支付");
            waitEvaluateImage.setVisibility(View.VISIBLE);
        }
        setFlag(data);
        orderStatusText.setTextColor(getColor(data.getStatusCode()));
        // The price shows only when the order is paid or flagged zero-pay and its code is 47, 46
        // or 50. For example, an order with isPay false, isShowZeroPay true and code "50" shows
        // the price, while the same order with code "30" hides it.
        if ((data.isPay() || data.isShowZeroPay()) && (TextUtils.equals("47", data.getStatusCode()) || TextUtils.equals("46",
                data.getStatusCode()) || TextUtils.equals("50", data.getStatusCode()))) {
            priceView.setVisibility(View.VISIBLE);
            priceView.setText(Util.formatPrice(priceView,MathUtil.getShowPrice(data.getCustomerPayAmount())));
        }else {
            priceView.setVisibility(View.GONE);
        }
    }

    /**
     * The first-order badge wins over the trial badge, so an order that is both first and zero-pay
     * with code 50 shows only the first-order text. With neither condition, the badge is hidden.
     */
    private void setFlag(OrderDetailResponse.OrderStatusData data) {
        flag.setVisibility(View.VISIBLE);
        if (data.isFirst()) {
            flag.setText("首单");
            flag.setBackground(ResourceUtils.getDrawable(R.drawable.bg_first_order));
        } else if (data.isShowZeroPay() && TextUtils.equals(data.getStatusCode(), "50")) {
            flag.setText("限时体验");
            flag.setBackground(ResourceUtils.getDrawable(R.drawable.bg_experience));
        } else {
            flag.setVisibility(View.GONE);
        }
    }

    /**
     * Any code not listed here falls to COLOR_ING, including the in-progress group such as "25". A
     * null code makes the switch throw NullPointerException.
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
}
