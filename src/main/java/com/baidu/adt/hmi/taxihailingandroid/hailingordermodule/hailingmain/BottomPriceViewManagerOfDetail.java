/*
 * Keeps the price and payment areas of the order detail screen in step with the shared
 * HailingMainViewModel. The constructor looks up the views and registers LiveData observers tied
 * to the activity's lifecycle. A new estimate re-runs onStatus with the current hailing status.
 * New order detail data goes through showInDetail. A new end station asks for a fresh estimate
 * when paying is possible. onStatus picks what each of the three areas shows through topPriceView,
 * bottomPriceView and payView, and the pay button sends the order's amount and signature to DuPay.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.model.TaxiHailingStatus;
import com.baidu.adt.hmi.taxihailingandroid.network.response.OrderDetailResponse;
import com.baidu.adt.hmi.taxihailingandroid.pay.DuPay;
import com.baidu.adt.hmi.taxihailingandroid.pay.PayManager;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.WebViewActivity;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order.OrderDetailActivity;
import com.baidu.adt.hmi.taxihailingandroid.utils.CityUtils;
import com.baidu.adt.hmi.taxihailingandroid.utils.MathUtil;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
import com.blankj.utilcode.util.BusUtils;

/**
 * Holds no state of its own beyond view references; every price it shows is read from the view
 * model when a status or detail update arrives.
 */
public class BottomPriceViewManagerOfDetail {

    /**
     * Serves both as the root for view lookups and as the lifecycle owner for the observers, so
     * updates stop when the activity is destroyed.
     */
    private OrderDetailActivity activity;
    private HailingMainViewModel hailingMainViewModel;
    private LinearLayout llPriceDetail;
    private LinearLayout llPriceBottom;
    private LinearLayout llEstimatePrice;
    private LinearLayout llPayTopView;
    private TextView tvPrice;
    private TextView tvPriceTop;
    private TextView tvPriceBottom;
    private TextView tvZeroTipDetail;
    private TextView tvPay;
    private ImageView priceDetailView;
    private View viewPriceBottom;
    private TextView tvDelayPay;
    private TextView tvPriceHint;
    private FrameLayout flPriceDetail;
    private TextView tvEstimatePrice;

    /**
     * 构造方法
     */
    public BottomPriceViewManagerOfDetail(OrderDetailActivity activity, HailingMainViewModel hailingMainViewModel) {
        this.activity = activity;
        this.hailingMainViewModel = hailingMainViewModel;
        // Must run after both fields are set, since view lookups and observer registration use the
        // activity and the view model.
        initPrice();
    }

    /**
     * 初始化价格视图
     */
    private void initPrice() {
        llPriceDetail = (LinearLayout) activity.findViewById(R.id.ll_price_detail);
        llPriceBottom = (LinearLayout) activity.findViewById(R.id.ll_price_bottom);
        flPriceDetail = activity.findViewById(R.id.fl_price_detail);
        llEstimatePrice = activity.findViewById(R.id.ll_estimate_price);
        llPayTopView = activity.findViewById(R.id.ll_pay_top_view);
        tvEstimatePrice = activity.findViewById(R.id.tv_estimate_price);
        tvPrice = activity.findViewById(R.id.tv_price);
        tvPriceTop = activity.findViewById(R.id.tv_price_top);
        tvPriceBottom = activity.findViewById(R.id.tv_price_bottom);
        tvZeroTipDetail = activity.findViewById(R.id.tv_zero_tip_detail);
        tvDelayPay = activity.findViewById(R.id.tv_delay_pay);
        tvPay = activity.findViewById(R.id.tv_pay);
        priceDetailView = activity.findViewById(R.id.price_detail);
        viewPriceBottom = activity.findViewById(R.id.view_price_bottom);
        tvPriceHint = activity.findViewById(R.id.tv_price_hint);

        // topPriceView and bottomPriceView read the estimate from the view model, so a new
        // estimate only appears once the current status is replayed here; nothing is redrawn while
        // the status is still null.
        hailingMainViewModel.getEstimatePriceValue().observe(activity, estimateResponse -> {
            TaxiHailingStatus value = hailingMainViewModel.getTaxiHailingStatus().getValue();
            if (value != null) {
                onStatus(value);
            }
        });
        // Wraps the raw detail data in a response object so it can share showInDetail's rendering
        // path.
        hailingMainViewModel.getOrderDetail().observe(activity, statusData -> {
            OrderDetailResponse response = new OrderDetailResponse();
            response.setData(statusData);
            showInDetail(response);
        });

        hailingMainViewModel.getEndStationInfo().observe(activity, stationInfo -> {
            // An estimate is requested only when an end station exists and the open city list
            // allows payment.
            if (stationInfo != null && CityUtils.canPay(hailingMainViewModel.getOpenCityList().getValue())) {
                hailingMainViewModel.reqEstimatePrice();
            }
        });

        tvDelayPay.setOnClickListener(v -> {

        });

        tvPay.setOnClickListener(payLis);
    }

    /**
     * payView mode 1 hides the pay panel, mode 2 shows the fare with pay buttons, and mode 3 shows
     * the paid state. For example, END_STATION shows only the middle estimate, while
     * WAIT_TAKE_ORDER moves it to the bottom bar. Any status not listed leaves every view as it
     * was.
     */
    public void onStatus(TaxiHailingStatus status) {
        switch (status) {
            case INIT:
            case START_STATION:
                topPriceView(false);
                bottomPriceView(false);
                payView(1);
                break;
            case END_STATION:
                topPriceView(true);
                bottomPriceView(false);
                payView(1);
                break;
            case WAIT_TAKE_ORDER:
                topPriceView(false);
                bottomPriceView(true);
                payView(1);
                break;
            case WAIT_CAR:
            case ARRIVE_START:
            case FINISH:
                bottomPriceView(false);
                topPriceView(false);
                payView(1);
                break;
            case WAIT_OVER_TIME:
                bottomPriceView(false);
                topPriceView(true);
                payView(1);
                break;
            case ENDING:
                bottomPriceView(false);
                topPriceView(false);
                payView(3);
                break;
            case NEED_PAY:
                bottomPriceView(false);
                topPriceView(false);
                payView(2);
                break;
            default:
                break;
        }
    }

    /**
     * The amount is turned into a string by concatenation, so an amount of 1250 is passed as
     * "1250", alongside the order number stored by showInDetail.
     */
    View.OnClickListener payLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DuPay.getInstance().pay(activity, hailingMainViewModel.getOrderNum(),
                    hailingMainViewModel.getOrderDetail().getValue().getCustomerPayAmount() + "", hailingMainViewModel.getOrderDetail().getValue().getRsaSign(), new DuPay.OnPayResultListener() {
                        @Override
                        public void onPaySuccess() {
                            // After the detail is reloaded, the bus event and the PayManager
                            // notice tell other screens that payment has finished.
                            hailingMainViewModel.reqOrderDetail(); // 支付成功，刷新订单详情
                            BusUtils.post("order_detail");
                            PayManager.getInstance().sendPaySuccess();
                        }

                        // A failed or cancelled payment leaves the screen unchanged, so the user
                        // can tap pay again.
                        @Override
                        public void onPayFail(String msg) {
                        }

                        @Override
                        public void onPayCancel() {
                        }
                    });
        }
    };

    /**
     * Takes the amount from the order detail currently held by the view model.
     */
    private void payView(int status) {
        payView(status,
                hailingMainViewModel.getOrderDetail().getValue().getCustomerPayAmount());
    }

    /**
     * With mode 2 and a price of 1250, both buttons show, the hint reads "本次车费", the divider is
     * hidden and the formatted price fills the top panel. With mode 3, the buttons hide, the hint
     * reads "支付成功" and the divider shows. A price of -1 means there is no amount, so the panel
     * hides.
     */
    private void payView(int status, int price) {
        tvDelayPay.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
        tvPay.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
        if (status == 1) {
            llPayTopView.setVisibility(View.GONE);
        } else if (price != -1) {
            tvPriceHint.setText(status == 2 ? "本次车费" : "支付成功");
            viewPriceBottom.setVisibility(status == 2 ? View.GONE : View.VISIBLE);
            llPayTopView.setVisibility(View.VISIBLE);
            tvPriceTop.setText(MathUtil.getShowPrice(price));
        } else {
            llPayTopView.setVisibility(View.GONE);
        }
    }

    /**
     * 中间区域的价格显示UI
     */
    private void topPriceView(boolean isVisible) {
        if (!isVisible) {
            llEstimatePrice.setVisibility(View.GONE);
        } else {
            // -1 means no estimate is available, and in that case the middle block is hidden.
            int price = (hailingMainViewModel.getEstimatePrice());
            if (price != -1) {
                llEstimatePrice.setVisibility(View.VISIBLE);
                tvEstimatePrice.setText(MathUtil.getShowPrice(price));
            } else {
                llEstimatePrice.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 底部区域的价格显示UI
     */
    private void bottomPriceView(boolean isVisible) {
        if (!isVisible) {
            llPriceBottom.setVisibility(View.GONE);
        } else {
            int price = (hailingMainViewModel.getEstimatePrice());
            // Unlike topPriceView, a price of -1 here leaves the bottom bar's visibility as it
            // was.
            if (price != -1) {
                llPriceBottom.setVisibility(View.VISIBLE);
                tvPriceBottom.setText(MathUtil.getShowPrice(price));
            }
        }
    }

    /**
     * 详情页价格显示
     */
    public void showInDetail(OrderDetailResponse response) {
        // Without data there is nothing to render, and the views keep their current state.
        if (response.getData() == null) {
            return;
        }
        // The zero-pay flag is checked before the pay flag, so when both are set only the zero-pay
        // display runs.
        if (response.getData().isShowZeroPay()) {
            if (response.getData() != null
                    && (response.getData().getStatusCode().equals("47") || response.getData().getStatusCode().equals("50"))) {
                llPriceDetail.setVisibility(View.VISIBLE);
                flPriceDetail.setVisibility(View.VISIBLE);
                int price = response.getData().getCustomerPayAmount();
                tvPrice.setText(MathUtil.getShowPrice(price));
                // The zero-amount tip appears only when the amount is exactly 0 and is hidden for
                // any other amount.
                if (price == 0) {
                    tvZeroTipDetail.setVisibility(View.VISIBLE);
                } else {
                    tvZeroTipDetail.setVisibility(View.GONE);
                }
            }
        } else if (response.getData().isPay()) {
            // The order number is stored so payLis can read it when the button is tapped.
            hailingMainViewModel.setOrderNum(response.getData().getOrderNo());
            tvPay.setOnClickListener(payLis);
            if (response.getData() != null) {
                int price = response.getData().getCustomerPayAmount();
                switch (response.getData().getStatusCode()) {
                    case "46":
                        tvDelayPay.setVisibility(View.GONE);
                        // This cast requires tvPay's parent to be a FrameLayout. Its margins are
                        // set to zero while the delay button is gone.
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tvPay.getLayoutParams();
                        params.setMargins(0, 0, 0, 0);
                        tvPay.setLayoutParams(params);
                        payView(2, price);
                        break;
                    case "47":
                    case "50":
                        // Status codes other than 46, 47 and 50 leave the pay panel untouched, but
                        // they still get the fee detail links below.
                        payView(3, price);
                        break;
                }
                // priceUrl is read when the link is tapped, from the response captured here.
                View.OnClickListener listener = v -> WebViewActivity.startNewActivity(activity, "费用详情", response.getData().priceUrl);
                // Both the detail icon and the top price open the same fee details page.
                Util.setOnClick(new View[]{priceDetailView, tvPriceTop}, listener);
            }
        } else {
            if (response.getData() != null
                    && (response.getData().getStatusCode().equals("47") || response.getData().getStatusCode().equals("50"))) {
                // When neither flag is set, the detail block still shows for these codes, but its
                // framed price area stays hidden.
                llPriceDetail.setVisibility(View.VISIBLE);
                flPriceDetail.setVisibility(View.GONE);
            }
        }
    }
}
