/*
 * Drives the price area of the hailing screen from HailingMainViewModel. The constructor looks up
 * the views and wires LiveData observers and click handlers. onStatus then shows or hides three
 * areas by order status: a top estimate, a bottom estimate, and the pay panel with its pay and
 * pay-later buttons. A new estimate re-runs onStatus with the current status, and a new end
 * station requests an estimate when the open-city list allows payment. An estimate or amount of -1
 * means no value and hides its view.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.model.TaxiHailingStatus;
import com.baidu.adt.hmi.taxihailingandroid.pay.DuPay;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.WebViewActivity;
import com.baidu.adt.hmi.taxihailingandroid.utils.CityUtils;
import com.baidu.adt.hmi.taxihailingandroid.utils.MathUtil;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;

import java.util.List;

//把价格的显示抽取出来单独管理
public class BottomPriceViewManager {

    private TextView tvEstimatePrice, tvPriceTop, tvPriceBottom, tvDelayPay, tvPay,tvPriceHint;
    private ImageView ivTopHintPic, ivBottomHintPic, priceDetailView;
    private LinearLayout llPriceBottom, llEstimatePrice,llPayTopView;
    private View viewPriceBottom;
    private HailingMainActivity activity;
    HailingMainViewModel hailingMainViewModel;

    public BottomPriceViewManager(HailingMainActivity activity, HailingMainViewModel hailingMainViewModel) {
        this.activity = activity;
        this.hailingMainViewModel = hailingMainViewModel;
        // Views are looked up once here, and onStatus relies on them already being set.
        initPrice();
    }

    private void initPrice() {
        //价格的View
        llPriceBottom = activity.findViewById(R.id.ll_price_bottom);
        llEstimatePrice = activity.findViewById(R.id.ll_estimate_price);
        llPayTopView = activity.findViewById(R.id.ll_pay_top_view);
        tvEstimatePrice = activity.findViewById(R.id.tv_estimate_price);
        tvPriceTop = activity.findViewById(R.id.tv_price_top);
        tvPriceBottom = activity.findViewById(R.id.tv_price_bottom);
        tvDelayPay = activity.findViewById(R.id.tv_delay_pay);
        tvPay = activity.findViewById(R.id.tv_pay);
        priceDetailView = activity.findViewById(R.id.price_detail);

        ivBottomHintPic = activity.findViewById(R.id.iv_bottom_hint_pic);
        ivTopHintPic = activity.findViewById(R.id.iv_top_hint_pic);
        viewPriceBottom = activity.findViewById(R.id.view_price_bottom);
        tvPriceHint = activity.findViewById(R.id.tv_price_hint);


        //预估价刷新价格
        hailingMainViewModel.getEstimatePriceValue().observe(activity, estimateResponse -> {
            TaxiHailingStatus taxiHailingStatus = hailingMainViewModel.getTaxiHailingStatus().getValue();
            if (taxiHailingStatus != null) {
                onStatus(taxiHailingStatus);
            }
        });

        //终点站信息变化且城市支持支付时请求预估价
        hailingMainViewModel.getEndStationInfo().observe(activity, regeoResult -> {
            // A null result requests nothing, and an estimate is fetched only when
            // CityUtils.canPay accepts the open-city list.
            if (regeoResult != null) {
                List cityList = (List) hailingMainViewModel.getOpenCityList().getValue();
                if (CityUtils.canPay(cityList)) {
                    hailingMainViewModel.reqEstimatePrice();
                }
            }
        });
        tvDelayPay.setOnClickListener(v -> {
            // Paying later clears the request flag and sends the flow back to INIT. postValue
            // hands the value to the main thread asynchronously, so observers see INIT only after
            // this click returns.
            activity.setRequestStatus(false);
            hailingMainViewModel.getTaxiHailingStatus().postValue(TaxiHailingStatus.INIT);
        });
        tvPay.setOnClickListener(v -> {
            // DuPay receives the order number, the customer pay amount as text and the order's RSA
            // signature. On success a fresh order detail is requested; failure or cancel only
            // shows a toast and changes no state here.
            DuPay.getInstance().pay(activity, hailingMainViewModel.getOrderNum(), hailingMainViewModel.getOrderDetail().getValue().getCustomerPayAmount() + "", hailingMainViewModel.getOrderDetail().getValue().getRsaSign(), new DuPay.OnPayResultListener() {
                @Override
                public void onPaySuccess() {
                    hailingMainViewModel.reqOrderDetail();
                }

                @Override
                public void onPayFail(String msg) {
                    Util.showToast("支付失败");
                }

                @Override
                public void onPayCancel() {
                    Util.showToast("支付已取消");
                }
            });
        });
        //费用详情跳转
        View.OnClickListener clickListener = v -> {
            // The fee breakdown opens only in NEED_PAY with the order detail loaded; taps in any
            // other status do nothing.
            if (TaxiHailingStatus.NEED_PAY == hailingMainViewModel.getTaxiHailingStatus().getValue() && hailingMainViewModel.getOrderDetail().getValue() != null) {
                WebViewActivity.startNewActivity(activity, "费用详情", hailingMainViewModel.getOrderDetail().getValue().priceUrl);
            }
        };
        Util.setOnClick(new View[]{priceDetailView, tvPriceTop}, clickListener);

        //预估价 进入预估价详情的界面
        View.OnClickListener listener = v -> {
            // The bottom estimate row opens the estimate breakdown only in WAIT_TAKE_ORDER and
            // only once an estimate response exists.
            if (TaxiHailingStatus.WAIT_TAKE_ORDER == hailingMainViewModel.getTaxiHailingStatus().getValue() && hailingMainViewModel.getEstimatePriceValue().getValue() != null) {
                WebViewActivity.startNewActivity(activity, "预估价详情", hailingMainViewModel.getEstimatePriceValue().getValue().data.priceUrl);
            }
        };
        Util.setOnClick(new View[]{ivBottomHintPic, activity.findViewById(R.id.tv_bottom_est), tvPriceBottom}, listener);

        View.OnClickListener styleListener = v -> {
            // The top estimate row opens the same page, but only in END_STATION.
            if (TaxiHailingStatus.END_STATION == hailingMainViewModel.getTaxiHailingStatus().getValue() && hailingMainViewModel.getEstimatePriceValue().getValue() != null) {
                WebViewActivity.startNewActivity(activity, "预估价详情", hailingMainViewModel.getEstimatePriceValue().getValue().data.priceUrl);
            }
        };
        Util.setOnClick(new View[]{tvEstimatePrice, activity.findViewById(R.id.tv_top_est), ivTopHintPic}, styleListener);
    }

    //根据订单状态刷新价格部分
    public void onStatus(TaxiHailingStatus taxiHailingStatus) {
        // Every case sets all three areas, so the result depends only on the status and the
        // current values, not on what was shown before. A status without a case leaves the views
        // as they are.
        switch (taxiHailingStatus) {
            case INIT:
            case START_STATION:
                //预估费用
                topPriceView(false);
                bottomPriceView(false);
                closePayView();
                break;
            // END_STATION shows the estimate at the top, WAIT_TAKE_ORDER moves it to the bottom,
            // and WAIT_OVER_TIME puts it back on top.
            case END_STATION:
                //预估费用---
                topPriceView(true);
                bottomPriceView(false);
                closePayView();
                break;
            case WAIT_TAKE_ORDER:
                //预估费用---
                topPriceView(false);
                bottomPriceView(true);
                closePayView();
                break;
            case WAIT_OVER_TIME:
                bottomPriceView(false);
                topPriceView(true);
                closePayView();
                break;
            case WAIT_CAR:
            case ARRIVE_START:
            case FINISH:
                bottomPriceView(false);
                topPriceView(false);
                closePayView();
                break;
            case NEED_PAY:
                bottomPriceView(false);
                topPriceView(false);
                // The amount comes from the loaded order detail; a value of -1 hides the price
                // header but keeps both buttons.
                payView(hailingMainViewModel.getOrderDetail().getValue().getCustomerPayAmount());
                break;
            case ENDING:
                bottomPriceView(false);
                topPriceView(false);
                closePayView();
                break;
        }
    }

    //支付界面消失
    private void closePayView() {
        llPayTopView.setVisibility(View.GONE);
        tvDelayPay.setVisibility(View.GONE);
        tvPay.setVisibility(View.GONE);
    }

    //支付界面的顶部价格显示
    private void payView(int price) {
        tvDelayPay.setVisibility(View.VISIBLE);
        tvPay.setVisibility(View.VISIBLE);
        // When the amount is known, the hint is set to the fare label, viewPriceBottom is hidden
        // and the amount is shown after formatting by MathUtil.getShowPrice. The buttons above
        // stay visible in either case.
        if (price != -1) {
            tvPriceHint.setText("本次车费");
            viewPriceBottom.setVisibility(View.GONE);
            llPayTopView.setVisibility(View.VISIBLE);
            tvPriceTop.setText(MathUtil.getShowPrice(price));
        } else {
            llPayTopView.setVisibility(View.GONE);
        }
    }

    //预估价顶部价格显示
    private void topPriceView(boolean isVisible) {
        if (!isVisible) {
            llEstimatePrice.setVisibility(View.GONE);
        } else {
            // Even when asked to show, the row stays hidden while the view model's estimate is
            // still -1.
            int estimateValue = hailingMainViewModel.getEstimatePrice();
            if (estimateValue != -1) {
                llEstimatePrice.setVisibility(View.VISIBLE);
                tvEstimatePrice.setText(MathUtil.getShowPrice(estimateValue));
            } else {
                llEstimatePrice.setVisibility(View.GONE);
            }
        }
    }

    //预估价底部显示
    private void bottomPriceView(boolean isVisible) {
        if (!isVisible) {
            llPriceBottom.setVisibility(View.GONE);
        } else {
            // Follows the same rule as topPriceView, applied to the bottom estimate row.
            int estimateValue = hailingMainViewModel.getEstimatePrice();
            if (estimateValue != -1) {
                llPriceBottom.setVisibility(View.VISIBLE);
                tvPriceBottom.setText(MathUtil.getShowPrice(estimateValue));
            } else {
                llPriceBottom.setVisibility(View.GONE);
            }
        }
    }


}
