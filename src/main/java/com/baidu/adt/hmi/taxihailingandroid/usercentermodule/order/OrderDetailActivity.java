/*
 * Shows one past trip: its map, route, details and rating. init creates a HailingMainViewModel and
 * four view managers that share it, reads the order number from the intent, observes the
 * order-detail LiveData and then requests the order. When the order arrives it is stored, its
 * status is normalized, and then either showInfo renders it through the managers or
 * HailingMainActivity is started. A rating submitted through the EvaluateCallback updates the star
 * display, posts a bus event and sets a result holding the star and list position.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProviders;

import com.baidu.adt.hmi.taxihailingandroid.BaseActivity;
import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain.BottomViewManagerOfDetail;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain.EvaluateInfoViewManager;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain.HailingMainActivity;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain.HailingMainViewModel;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain.HailingMainViewModelFactory;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain.MapViewManagerOfDetail;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain.MiddleViewManagerOfDetail;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.model.TaxiHailingStatus;
import com.baidu.adt.hmi.taxihailingandroid.network.response.OrderDetailResponse;
import com.blankj.utilcode.util.BusUtils;

/**
 * 既往行程页面
 */
public class OrderDetailActivity extends BaseActivity implements EvaluateInfoViewManager.EvaluateCallback {
    public static final Integer REQUEST_ORDER = 1;

    /**
     * Key written by start and read in init.
     */
    public static final String INTENT_ORDER_NO = "ORDER_NO";
    public static final String INTENT_ORDER_STAR = "ORDER_STAR";
    /**
     * Read in init and echoed back in the onSubmit result. start does not set it, so on that path
     * orderPosition is 0, the default of Bundle.getInt.
     */
    public static final String INTENT_ORDER_POSITION = "ORDER_POSITION";
    public static final String INTENT_ORDER_INFO = "ORDER_INFO";
    private String orderNo;
    private OrderDetailResponse.OrderStatusData orderStatusData;
    protected HailingMainViewModel hailingMainViewModel;
    protected MiddleViewManagerOfDetail middleViewManager;
    protected EvaluateInfoViewManager evaluateInfoViewManager;
    protected MapViewManagerOfDetail mapViewManager;
    protected BottomViewManagerOfDetail bottomViewManager;
    private int orderPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_hailing_detail;
    }

    public void init() {
        hailingMainViewModel = ViewModelProviders.of(this,
                new HailingMainViewModelFactory()).get(HailingMainViewModel.class);

        middleViewManager = new MiddleViewManagerOfDetail(this);

        bottomViewManager = new BottomViewManagerOfDetail(this, hailingMainViewModel);
        mapViewManager = new MapViewManagerOfDetail(this, hailingMainViewModel);
        evaluateInfoViewManager = new EvaluateInfoViewManager(this, hailingMainViewModel);

        // Without extras or an order number, the managers exist but nothing is requested, so the
        // page stays without content.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        orderPosition = bundle.getInt(INTENT_ORDER_POSITION);
        orderNo = bundle.getString(INTENT_ORDER_NO);
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }

        // The observer is registered before loadData makes the request.
        hailingMainViewModel.getOrderDetail().observe(this, orderStatusData -> {
            // Pairs with showLoading in loadData.
            dismissLoading();
            this.orderStatusData = orderStatusData;
            mapViewManager.showInDetail();
            dealOrder();
        });

        loadData();
    }

    private void loadData() {
        showLoading();
        hailingMainViewModel.reqOrderDetail(orderNo);
    }

    private void dealOrder() {
        // Status 70 is rewritten to 60 before the check, so such orders pass checkOrderStatus and
        // are shown like 60.
        if ("70".equals(orderStatusData.getStatusCode())) {
            orderStatusData.setStatusCode("60");
        }

        // 结合更新的订单状态决策界面显示
        if (checkOrderStatus()) {
            showInfo();
        } else {
            // 退回主页
            startActivity(new Intent(this, HailingMainActivity.class));
        }
    }


    /**
     * 是否满足请求状态
     */
    private boolean checkOrderStatus() {
        // Only status codes 60, 47, 50 and 46 are shown here. Calling equals on the constant makes
        // a null status count as not matching.
        return "60".equals(orderStatusData.getStatusCode())
                || "47".equals(orderStatusData.getStatusCode())
                || "50".equals(orderStatusData.getStatusCode())
                || "46".equals(orderStatusData.getStatusCode());
    }

    private void showInfo() {
        // The order is wrapped in a new response object because the managers take that type.
        OrderDetailResponse response = new OrderDetailResponse();
        response.setData(orderStatusData);
        // postValue delivers DETAIL to observers later on the main thread, not before the manager
        // calls below.
        hailingMainViewModel.getTaxiHailingStatus().postValue(TaxiHailingStatus.DETAIL);

        mapViewManager.prepareDataWithoutStationInfo(response);
        mapViewManager.showStationAndRoute();

        // The star callback opens the evaluation panel with this activity as its EvaluateCallback,
        // which leads to onSubmit or onCancel.
        bottomViewManager.showInDetail(response, star ->
        {
            evaluateInfoViewManager.showWithResp(response, this, star);
        });
    }

    public static void start(Activity activity, String orderNo) {
        Intent activityIntnet = new Intent(activity, OrderDetailActivity.class);
        activityIntnet.putExtra(INTENT_ORDER_NO, orderNo);
        activity.startActivity(activityIntnet);
    }

    protected void exit() {
        finish();
    }

    @Override
    public void onSubmit(int star) {
        // 更新星级
        bottomViewManager.toShowStar(star);
        // The tag here is a literal, while HailingOrdersFragment listens on
        // MainConstant.EVENT_ORDER_DETAIL; the two must match for the list to reload.
        BusUtils.post("order_detail");
        Intent intent = new Intent();
        // The star is sent as a string, and the position is the one read from the extras in init.
        intent.putExtra(INTENT_ORDER_STAR, star + "");
        intent.putExtra(INTENT_ORDER_POSITION, orderPosition);
        // Only the result is set; it reaches the caller when this activity finishes.
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onCancel() {
        evaluateInfoViewManager.close();
    }

    @Override
    protected void onDestroy() {
        // The map manager is released before the superclass teardown.
        mapViewManager.onDestory();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "order_detail";
    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }
}
