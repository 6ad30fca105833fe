/*
 * Drives the lower panel of the hailing screen: the start and destination rows, the
 * passenger-count controls, the order action buttons, the car details and the find-car block. The
 * constructor looks up views and registers LiveData observers and click listeners on the shared
 * HailingMainViewModel, so it needs the activity's layout to be set first. Clicks call into the
 * view model (submit, cancel, add or delete a companion). Results come back through observers that
 * show toasts or toggle buttons. onStatusChange is the public entry for status changes: onStatus
 * sets visibility for the current status and forwards it to a BottomPriceViewManager.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain;

import android.app.AlertDialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.constant.MainConstant;
import com.baidu.adt.hmi.taxihailingandroid.constant.MapConstant;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.model.CheckMainStatus;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.model.TaxiHailingStatus;
import com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.view.ChangePersonCountView;
import com.baidu.adt.hmi.taxihailingandroid.network.response.OrderDetailResponse;
import com.baidu.adt.hmi.taxihailingandroid.network.response.TaxiOrderInfoResponse;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.choosestation.ChooseStationActivity;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationInfo;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.qrcode.QrCodeActivity;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.WebViewActivity;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order.OrderCancelActivity;
import com.baidu.adt.hmi.taxihailingandroid.utils.CityUtils;
import com.baidu.adt.hmi.taxihailingandroid.utils.ImageLoader;
import com.baidu.adt.hmi.taxihailingandroid.utils.MapUtil;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
import com.baidu.hmi.common.trace.TraceLog;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.utils.DistanceUtil;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * bottom_view
 */
public class BottomViewManager {
    /**
     * Owning screen, used for view lookups, the loading indicator, the status checker and the top
     * message bar.
     */
    HailingMainActivity activity;

    /**
     * Shared view model: station, person-count, status and order LiveData are read and posted
     * through it, and its request methods report back through the observers registered here.
     */
    HailingMainViewModel hailingMainViewModel;

    /**
     * BottomPriceViewManager
     */
    private BottomPriceViewManager bottomPriceViewManager;

    /**
     * 出发、目的地
     */
    private LinearLayout llChooseStartDetail;
    private LinearLayout llChooseEndDetail;
    /**
     * 出发、目的地
     */
    private FrameLayout flChooseStart;
    private FrameLayout flChooseEnd;

    private TextView tvStartName;
    private TextView tvEndName;
    private ImageView ivStartEnd1;
    private ImageView ivStartEnd2;
    private ImageView ivStartEnd3;

    /**
     * Public, unlike the other views; showBottomStation and hidePersonNumBottom both toggle it.
     */
    public View ivStartNext;
    private View ivEndNext;

    private TextView tvEndHint;

    /**
     * 一人 多人
     */
    private LinearLayout llChoosePersonNum;
    private TextView tvPersonNumOne;
    private TextView tvPersonNumTwo;
    private ChangePersonCountView choosePersonNum2;

    /**
     * 一键呼叫 取消订单
     */
    private TextView tvStartOrder;
    private TextView tvCancelOrder;
    private TextView tvCancelEnd;
    private ImageView ivFree;
    private TextView tvZeroTip;
    /**
     * 扫码乘车 取消行程
     */
    private TextView tvScan;
    private TextView tvCancelTravel;

    /**
     * 车牌
     */
    private TextView tvCarPlate;

    /**
     * 等待接驾 车牌 车型
     */
    private LinearLayout llCarInfo;
    private ImageView ivCarModel;
    private TextView tvBookTime;
    private View viewBottomCorner;

    /**
     * 两个大浮层
     */
    private FrameLayout flBottomInfo;
    private FrameLayout flStationInfo;

    /**
     * 重新下单按钮
     */
    private TextView tvReOrder;

    private LinearLayout llBookTime;
    /**
     * 查看站点
     */
    private LinearLayout llSeeStation;
    private TextView tvSeeStation;
    private View viewMarginStart;

    private FrameLayout flBottomBt;

    private TextView tvEvaluateTitle;

    private View llWaitBottomRight;
    private View llWaitBottom;
    private TextView tvShowPersonNumBottom;
    private ChangePersonCountView tvChoosePersonNumTop;
    /**
     * Container of the initial person selector; onStatus swaps it with the top counter.
     */
    private ViewGroup originChooseView;
    private View llWaitBottomTop;

    /**
     * Set only when a cancel comes from the trip-cancel dialog, so the cancel observer knows to
     * open the cancellation page; that observer resets it after every result.
     */
    private boolean isCancelTravel = false;
    /**
     * Order number captured in the trip-cancel dialog, passed to OrderCancelActivity when the
     * cancel succeeds.
     */
    private String cancelOrderId = "";

    /**
     * Views are looked up before listeners are attached. initSiteAndPersonNum runs first and
     * registers an end-station observer that uses tvZeroTip, which initButtons assigns afterwards.
     */
    public BottomViewManager(HailingMainActivity activity, HailingMainViewModel hailingMainViewModel) {
        this.activity = activity;
        this.hailingMainViewModel = hailingMainViewModel;
        flBottomInfo = activity.findViewById(R.id.fl_bottom_info);

        initSiteAndPersonNum();
        initCarInfo();
        initButtons(activity);

        // Created last; it receives each status from onStatus.
        bottomPriceViewManager = new BottomPriceViewManager(activity, hailingMainViewModel);
    }

    private void initCarInfo() {
        llCarInfo = activity.findViewById(R.id.ll_car_info);
        tvCarPlate = activity.findViewById(R.id.tv_car_plate);
        ivCarModel = activity.findViewById(R.id.iv_car_model);
        viewBottomCorner = activity.findViewById(R.id.view_bottom_corner);
        llWaitBottomTop = activity.findViewById(R.id.ll_wait_bottom_top);
    }

    private void initButtons(final HailingMainActivity activity) {
        flBottomBt = activity.findViewById(R.id.fl_bottom_bt);

        tvStartOrder = activity.findViewById(R.id.tv_start_order);
        tvCancelEnd = activity.findViewById(R.id.tv_cancel_end);

        ivFree = activity.findViewById(R.id.iv_free);

        tvZeroTip = activity.findViewById(R.id.tv_zero_tip);

        tvCancelOrder = activity.findViewById(R.id.tv_cancel_order);
        tvScan = activity.findViewById(R.id.tv_scan);
        tvCancelTravel = activity.findViewById(R.id.tv_cancel_travel);
        tvReOrder = activity.findViewById(R.id.tv_re_order);

        tvEvaluateTitle = activity.findViewById(R.id.tv_evaluate_title);


        // The submit goes out only after checkStart passes. Companion info is cleared before the
        // order is sent, and the loading indicator stays until the submit observer dismisses it.
        tvStartOrder.setOnClickListener(v -> {
            if (checkStart()) {
                activity.showLoading();
                hailingMainViewModel.clearPeerInfo();
                hailingMainViewModel.submitOrder();
                ivFree.setVisibility(View.GONE);
                TraceLog.id("dutaxi_click_send").report();
            }
        });

        // Clearing both stations and posting INIT sends the screen back to its initial layout
        // through the status flow.
        tvCancelEnd.setOnClickListener(v -> {
            hailingMainViewModel.getEndStationInfo().postValue(null);
            hailingMainViewModel.getStartStationInfo().postValue(null);
            hailingMainViewModel.getTaxiHailingStatus().postValue(TaxiHailingStatus.INIT);
        });
        tvCancelOrder.setOnClickListener(v -> {
            showCancelOrderDialog();
        });
        // Re-order after a timeout, guarded by the same checks; the buttons switch to cancel-order
        // before any response arrives.
        tvReOrder.setOnClickListener(v -> {
            if (checkStart()) {
                activity.showLoading();
                hailingMainViewModel.reSubmitOrder();
                tvReOrder.setVisibility(View.GONE);
                ivFree.setVisibility(View.GONE);
                tvCancelOrder.setVisibility(View.VISIBLE);
            }
        });

        // Camera permission is requested first; the QR scanner opens only when it is granted, and
        // a denial does nothing.
        tvScan.setOnClickListener(v -> {
            PermissionUtils.permission("CAMERA").callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    QrCodeActivity.getQrCode(activity);
                }

                @Override
                public void onDenied() {
                }
            }).request();
        });
        // The dialog text depends on status: WAIT_CAR gets a keep-waiting message. Any other
        // status gets the car-has-arrived message; onStatus makes this button visible only in
        // WAIT_CAR and ARRIVE_START.
        tvCancelTravel.setOnClickListener(v -> {
            showCancelTravelDialog(hailingMainViewModel.getTaxiHailingStatus().getValue()
                    == TaxiHailingStatus.WAIT_CAR ? "自动驾驶车辆正在向你驶来，建议您再等等吧~" : "无人车已经到达站点，确认取消行程吗？");
        });

        // Result of a submit. Checks run in order: missing response or data, then the
        // passenger-info redirect, then codes 900 and 999, then any other non-zero code. Only code
        // 0 reaches the ordered layout.
        hailingMainViewModel.getSubmitOrder().observe(activity, response -> {
            activity.dismissLoading();
            // A null response or null data restores the order buttons so the user can try again.
            if (response == null) {
                Util.showToast("预约失败");
                restoreOrderButtons();
                return;
            }
            TaxiOrderInfoResponse.OrderData orderData = response.getData();
            if (orderData == null) {
                Util.showToast("预约失败");
                restoreOrderButtons();
                return;
            }
            // 需要补充乘车人信息时跳转到填写页面
            if (orderData.getIsJump() == 1
                    && !TextUtils.isEmpty(orderData.getUserInfoInputUrl())) {
                // The order number is stored and the info page opened before the response code is
                // examined, so a redirect returns here without any button change.
                hailingMainViewModel.setOrderNum(orderData.getOrderNo());
                WebViewActivity.startNewActivity(
                        activity, "", orderData.getUserInfoInputUrl());
                return;
            }
            // These two codes get a fixed failure message instead of the server's text.
            if (response.getCode() == 900
                    || response.getCode() == 999) {
                Util.showToast("创建订单失败，请稍后重试！");
                restoreOrderButtons();
                return;
            }
            if (response.getCode() != 0) {
                Util.showToast(response.getMsg());
                restoreOrderButtons();
            } else {
                // Success: the station rows lock (type 2), the start buttons hide, and the order
                // detail is requested with the new order number.
                tvCancelOrder.setVisibility(View.VISIBLE);
                showBottomStation(2);
                startOrderVis(View.GONE);
                ivFree.setVisibility(View.GONE);
                hailingMainViewModel.setOrderNum(orderData.getOrderNo());
                hailingMainViewModel.reqOrderDetail();
            }
        });

        // Shared by both cancel dialogs. On success the order detail is reloaded. The cancellation
        // page opens only when the trip-cancel dialog set the flag and an order number was
        // captured.
        hailingMainViewModel.getCancelOrder().observe(activity, response -> {

            if (response == null || response.getCode() != 0) {
                Util.showToast("取消失败");
            } else {
                hailingMainViewModel.reqOrderDetail();
                if (isCancelTravel && !TextUtils.isEmpty(cancelOrderId)) {
                    isCancelTravel = false;
                    OrderCancelActivity.start(activity, cancelOrderId);
                }
            }
            // Reset on every outcome, so a failed trip cancel does not make a later order cancel
            // open the cancellation page.
            isCancelTravel = false;
        });

        // Only failures produce feedback here.
        hailingMainViewModel.getVerifyOrder().observe(activity, response -> {
            if (response == null || response.getCode() != 0) {
                Util.showToast("扫码失败");
            }
        });


    }

    /**
     * The start-order and clear-destination buttons always share visibility.
     */
    private void startOrderVis(int visible) {
        tvStartOrder.setVisibility(visible);
        tvCancelEnd.setVisibility(visible);
    }

    /**
     * Undoes the button change after a failed submit. With WAIT_OVER_TIME the re-order button and
     * free badge return; with any other status the start and clear buttons return.
     */
    private void restoreOrderButtons() {
        tvCancelOrder.setVisibility(View.GONE);
        if (hailingMainViewModel.getTaxiHailingStatus().getValue() == TaxiHailingStatus.WAIT_OVER_TIME) {
            tvReOrder.setVisibility(View.VISIBLE);
            ivFree.setVisibility(View.VISIBLE);
        } else {
            startOrderVis(View.VISIBLE);
        }
    }

    /**
     * Both checks must pass. opTest runs first, so the distance check and its toast are skipped
     * when the status check fails.
     */
    private boolean checkStart() {
        if (!activity.checkMainStatusManager.opTest()) {
            return false;
        }
        if (!checkOrderDistance()) {
            return false;
        }
        return true;

    }

    /**
     * Compares the user's location with the chosen start station. If either value is missing the
     * check passes, because isDistanceOk starts true. A distance exactly equal to the limit fails,
     * since the comparison is strict. On failure it shows a toast and posts INIT, which resets the
     * panel.
     */
    private boolean checkOrderDistance() {

        MutableLiveData<BDLocation> bdLocationMutableLiveData = hailingMainViewModel.getLocationData();
        MutableLiveData<StationInfo> startPointInfoData = hailingMainViewModel.getStartStationInfo();
        boolean isDistanceOk = true;
        if (bdLocationMutableLiveData != null
                && bdLocationMutableLiveData.getValue() != null
                && startPointInfoData != null
                && startPointInfoData.getValue() != null) {
            double dis = DistanceUtil.getDistance(
                    MapUtil.getLatLng(bdLocationMutableLiveData.getValue()),
                    MapUtil.getLatLng(startPointInfoData.getValue().getBdLat(),
                            startPointInfoData.getValue().getBdLng())
            );
            // DistanceUtil returns metres, the unit of DISTANCE_LIMIT.
            isDistanceOk = dis < MainConstant.DISTANCE_LIMIT;
        }
        if (!isDistanceOk) {
            ToastUtils.showShort("起点距离您过远");
            hailingMainViewModel.getTaxiHailingStatus().postValue(TaxiHailingStatus.INIT);
        }
        return isDistanceOk;
    }

    /**
     * Looks up the station and person-count views and wires their listeners and observers; the
     * constructor runs it before initButtons.
     */
    private void initSiteAndPersonNum() {
        /**
         * 出发、目的地
         */
        flChooseStart = activity.findViewById(R.id.fl_choose_start);
        flChooseEnd = activity.findViewById(R.id.fl_choose_end);

        tvStartName = activity.findViewById(R.id.tv_start_name);
        tvEndName = activity.findViewById(R.id.tv_end_name);

        ivStartEnd1 = activity.findViewById(R.id.iv_start_end_1);
        ivStartEnd2 = activity.findViewById(R.id.iv_start_end_2);
        ivStartEnd3 = activity.findViewById(R.id.iv_start_end_3);

        viewPad1 = activity.findViewById(R.id.view_padding_1);
        viewPad2 = activity.findViewById(R.id.view_padding_2);

        originChooseView = activity.findViewById(R.id.origin_choose_person_view);

        llChoosePersonNum = activity.findViewById(R.id.ll_choose_person_num);
        tvPersonNumOne = activity.findViewById(R.id.tv_person_num_one);
        tvPersonNumTwo = activity.findViewById(R.id.tv_person_num_two);

        /**
         * 预约时间
         */
        tvBookTime = activity.findViewById(R.id.tv_book_time);
        llBookTime = activity.findViewById(R.id.ll_book_time);


        llChooseStartDetail = activity.findViewById(R.id.ll_choose_start_detail);
        llSeeStation = activity.findViewById(R.id.ll_see_station);
        tvSeeStation = activity.findViewById(R.id.tv_see_station);
        viewMarginStart = activity.findViewById(R.id.view_margin_start);

        llChooseEndDetail = activity.findViewById(R.id.ll_choose_end_detail);

        tvEndHint = activity.findViewById(R.id.tv_end_hint);


        ivStartNext = activity.findViewById(R.id.iv_start_next);
        ivEndNext = activity.findViewById(R.id.iv_end_next);

        flStationInfo = activity.findViewById(R.id.fl_station_info);

        llWaitBottomRight = activity.findViewById(R.id.ll_wait_bottom_right);
        llWaitBottom = activity.findViewById(R.id.ll_wait_bottom);
        choosePersonNum2 = activity.findViewById(R.id.change_person_count2);
        choosePersonNum2.setUpdateReduceImmediate(false);
        tvShowPersonNumBottom = activity.findViewById(R.id.tv_show_person_num_bottom);

        // Lower counter: a count of 2 asks the view model to add a companion, and any other count
        // deletes one. The displayed count is reset by the delete-success observer or by
        // onInfoPerfect.
        choosePersonNum2.setActionCallback(new ChangePersonCountView.ActionCallback() {
            @Override
            public void onCountChange(int count) {
                if (count == 2) {
                    hailingMainViewModel.addPeer();
                } else {
                    hailingMainViewModel.deletePeer();
                }
            }

            @Override
            public void onModeChange(int mode) {

            }
        });


        // Posts 1 only when the value differs, which avoids a redundant observer pass; nothing
        // happens before personNum has a value.
        tvPersonNumOne.setOnClickListener(v -> {
            MutableLiveData<Integer> personNum = hailingMainViewModel.getPersonNum();
            if (personNum == null || personNum.getValue() == null) {
                return;
            }
            if (1 != personNum.getValue()) {
                hailingMainViewModel.getPersonNum().postValue(1);
            }
        });
        // Same as the one-passenger pill, for two.
        tvPersonNumTwo.setOnClickListener(v -> {
            MutableLiveData<Integer> personNum = hailingMainViewModel.getPersonNum();
            if (personNum == null || personNum.getValue() == null) {
                return;
            }
            if (2 != personNum.getValue()) {
                hailingMainViewModel.getPersonNum().postValue(2);
            }
        });

        // The top counter is enabled only while the status is before DRIVING. Enum compareTo
        // follows declaration order, so this depends on TaxiHailingStatus listing statuses in ride
        // order. A null status leaves the enabled state as it is.
        tvChoosePersonNumTop = activity.findViewById(R.id.tv_choose_person_num_top);
        tvChoosePersonNumTop.setUpdateReduceImmediate(false);
        TaxiHailingStatus taxiHailingStatus = hailingMainViewModel.getTaxiHailingStatus().getValue();
        if (taxiHailingStatus != null) {
            tvChoosePersonNumTop.setEnabled(taxiHailingStatus.compareTo(TaxiHailingStatus.DRIVING) < 0);
        }
        // The top counter posts the new count at once. Choosing 2 shows the mismatch notice and
        // calls addPeer only when the status is past END_STATION. Any other count calls deletePeer
        // whatever the status.
        tvChoosePersonNumTop.setActionCallback(new ChangePersonCountView.ActionCallback() {
            @Override
            public void onCountChange(int count) {
                MutableLiveData<Integer> personNum = hailingMainViewModel.getPersonNum();
                if (personNum == null || personNum.getValue() == null) {
                    return;
                }
                hailingMainViewModel.getPersonNum().postValue(count);

                if (2 == count) {
                    activity.topViewManager.show("注意：若实际乘坐人数与信息不符，将无法使用自动驾驶服务");
                    TaxiHailingStatus taxiHailingStatus = hailingMainViewModel.getTaxiHailingStatus().getValue();
                    if (taxiHailingStatus != null) {
                        if (taxiHailingStatus.compareTo(TaxiHailingStatus.END_STATION) > 0) {
                            hailingMainViewModel.addPeer();
                        }
                    }
                } else {
                    hailingMainViewModel.deletePeer();
                }
            }

            @Override
            public void onModeChange(int mode) {
                // Mode 2 hides the plate text; any other mode shows it.
                if (mode == 2) {
                    tvCarPlate.setVisibility(View.GONE);
                } else {
                    tvCarPlate.setVisibility(View.VISIBLE);
                }
            }
        });

        // The companion request answers with a page URL, which opens in the web view; a missing
        // response or missing data is ignored.
        hailingMainViewModel.getAddPeerData().observe(activity, addPeerResponse -> {
            if (addPeerResponse != null && addPeerResponse.data != null) {
                WebViewActivity.startNewActivity(
                        activity, "", addPeerResponse.data.getUrl());
            }
        });
        // After a companion is removed, both counters and personNum drop back to 1.
        hailingMainViewModel.getDeletePeerSuccess().observe(activity, aBoolean -> {
            if (aBoolean) {
                choosePersonNum2.setPersonCount(1);
                tvChoosePersonNumTop.setPersonCount(1);
                hailingMainViewModel.getPersonNum().postValue(1);
            }
        });

        // Highlights the chosen pill. A value of 2 also shows the mismatch notice, and any other
        // value is shown as one passenger. Example: with 2, the second pill is selected and the
        // first gets 10dp right padding.
        hailingMainViewModel.getPersonNum().observe(activity, integer -> {
            if (integer == 2) {
                activity.topViewManager.show("注意：若实际乘坐人数与信息不符，将无法使用自动驾驶服务");
                setPersonNumView(tvPersonNumOne, false, true);
                setPersonNumView(tvPersonNumTwo, true, true);
            } else {
                setPersonNumView(tvPersonNumOne, true, false);
                setPersonNumView(tvPersonNumTwo, false, false);
            }
        });

        // A null start hides the details unless map zoom mode is on. A start that is set shows its
        // name and hides the see-stations link that onNoCityArea or onInCityAreaNoRec may have
        // shown.
        hailingMainViewModel.getStartStationInfo().observe(activity, stationInfo -> {
            if (stationInfo == null) {
                if (!MapConstant.isMapZoomOpen) {
                    llChooseStartDetail.setVisibility(View.INVISIBLE);
                }
            } else {
                llChooseStartDetail.setVisibility(View.VISIBLE);
                llSeeStation.setVisibility(View.GONE);
                viewMarginStart.setVisibility(View.GONE);
                tvStartName.setText(stationInfo.getName());
            }
        });

        // The start picker needs location permission. opTest refreshes the checks, which are then
        // read in order. A failed city check opens the picker in mode 1, and being outside the
        // city area opens it in mode 2. A network or order failure shakes the top bar, and any
        // other failed state shows the top message. Only a fully OK state opens mode 0.
        flChooseStart.setOnClickListener(v -> {
            PermissionUtils.permission("LOCATION").callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    activity.checkMainStatusManager.opTest();
                    if (CheckMainStatus.CheckStatus.CHECK_FAIL.equals(activity.checkMainStatusManager
                            .getCheckMainStatus().getStatus(CheckMainStatus.CheckType.CITY_CHECK))) {
                        ChooseStationActivity.getStartStation(
                                activity,
                                hailingMainViewModel.getLocationData().getValue(),
                                hailingMainViewModel.getCityName().getValue(),
                                (ArrayList) hailingMainViewModel.getOpenCityList().getValue(),
                                1);
                        return;
                    }
                    // A null area flag counts as inside the area.
                    if (activity.hailingMainViewModel.getIsInCityArea().getValue() != null
                            && !activity.hailingMainViewModel.getIsInCityArea().getValue()) {
                        ChooseStationActivity.getStartStation(
                                activity,
                                hailingMainViewModel.getLocationData().getValue(),
                                hailingMainViewModel.getCityName().getValue(),
                                (ArrayList) hailingMainViewModel.getOpenCityList().getValue(),
                                2);
                        return;
                    }
                    if (CheckMainStatus.CheckStatus.CHECK_FAIL.equals(activity.checkMainStatusManager
                            .getCheckMainStatus().getStatus(CheckMainStatus.CheckType.NET_CHECK))
                            || CheckMainStatus.CheckStatus.CHECK_FAIL.equals(activity.checkMainStatusManager
                            .getCheckMainStatus().getStatus(CheckMainStatus.CheckType.ORDER_CHECK))) {
                        activity.topViewManager.leftRightAnimate();
                        return;
                    }

                    if (!CheckMainStatus.CheckStatus.CHECK_OK.equals(activity.checkMainStatusManager
                            .getCheckMainStatus().getCheckStatus())) {
                        activity.checkMainStatusManager.showTopMessage();
                    } else if (CheckMainStatus.CheckStatus.CHECK_OK.equals(activity.checkMainStatusManager
                            .getCheckMainStatus().getCheckStatus())) {
                        String city = hailingMainViewModel.getCityName().getValue();
                        BDLocation bdLocation = hailingMainViewModel.getLocationData().getValue();
                        ChooseStationActivity.getStartStation(
                                activity,
                                bdLocation,
                                city,
                                (ArrayList) hailingMainViewModel.getOpenCityList().getValue(),
                                0);
                    }
                }

                @Override
                public void onDenied() {
                }
            }).request();
        });


        // A null destination shows the hint, plus the zero-pay tip when checkZeroPay passes. A
        // destination that is set shows its name and hides the tip.
        hailingMainViewModel.getEndStationInfo().observe(activity, stationInfo -> {
            if (stationInfo == null) {
                llChooseEndDetail.setVisibility(View.INVISIBLE);
                tvEndHint.setVisibility(View.VISIBLE);
                if (checkZeroPay()) {
                    tvZeroTip.setVisibility(View.VISIBLE);
                }
            } else {
                llChooseEndDetail.setVisibility(View.VISIBLE);
                tvEndHint.setVisibility(View.GONE);
                tvEndName.setText(stationInfo.getName());
                tvZeroTip.setVisibility(View.GONE);
            }
        });

        // The destination picker runs the same network, order and overall checks as the start
        // picker, without the city checks. It opens only when a start station is set and
        // MapUtil.checkStartStationDis accepts its distance from the user; with no start station
        // the tap does nothing.
        flChooseEnd.setOnClickListener(v -> {
            PermissionUtils.permission("LOCATION").callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    activity.checkMainStatusManager.opTest();
                    if (CheckMainStatus.CheckStatus.CHECK_FAIL.equals(activity.checkMainStatusManager
                            .getCheckMainStatus().getStatus(CheckMainStatus.CheckType.NET_CHECK))
                            || CheckMainStatus.CheckStatus.CHECK_FAIL.equals(activity.checkMainStatusManager
                            .getCheckMainStatus().getStatus(CheckMainStatus.CheckType.ORDER_CHECK))) {
                        activity.topViewManager.leftRightAnimate();
                        return;
                    }

                    if (!CheckMainStatus.CheckStatus.CHECK_OK.equals(activity.checkMainStatusManager
                            .getCheckMainStatus().getCheckStatus())) {
                        activity.checkMainStatusManager.showTopMessage();
                    } else if (CheckMainStatus.CheckStatus.CHECK_OK.equals(activity.checkMainStatusManager
                            .getCheckMainStatus().getCheckStatus())) {
                        StationInfo startStationInfo = (StationInfo) hailingMainViewModel.getStartStationInfo()
                                .getValue();
                        String city = hailingMainViewModel.getCityName().getValue();
                        if (startStationInfo != null) {
                            if (MapUtil.checkStartStationDis(startStationInfo,
                                    hailingMainViewModel.getLocationData().getValue())) {
                                ChooseStationActivity.getEndStation(
                                        activity,
                                        startStationInfo,
                                        city,
                                        (ArrayList) hailingMainViewModel.getOpenCityList().getValue());
                            } else {
                                Util.showToast("选择的起点距离您太远，请重新选择起点");
                            }
                        }
                    }
                }

                @Override
                public void onDenied() {
                }
            }).request();
        });
    }

    /**
     * True when CityUtils.can0Pay accepts the current open-city list; it controls the zero-pay tip
     * and the free badge.
     */
    private boolean checkZeroPay() {
        return CityUtils.can0Pay((List) hailingMainViewModel.getOpenCityList().getValue());
    }

    /**
     * Spacer views toggled by showBottomStation, assigned in initSiteAndPersonNum.
     */
    private View viewPad1;
    private View viewPad2;

    /**
     * Styles either person-count pill, whatever the parameter name says. Selected: grey circle, no
     * padding, white text. Unselected: no background, with 10dp padding on the side isRight picks
     * (right when true, left when false).
     */
    private void setPersonNumView(TextView tvPersonNumOne, boolean select, boolean isRight) {
        if (select) {
            tvPersonNumOne.setBackgroundResource(R.drawable.grey_circle);
            tvPersonNumOne.setPadding(0, 0, 0, 0);
            tvPersonNumOne.setTextColor(Color.WHITE);
        } else {
            tvPersonNumOne.setBackground(null);
            tvPersonNumOne.setPadding(isRight ? 0 : ConvertUtils.dp2px(10),
                    0,
                    isRight ? ConvertUtils.dp2px(10) : 0,
                    0);
            tvPersonNumOne.setTextColor(0xffaab4c6);
        }
    }

    /**
     * 状态变化
     */
    public void onStatusChange() {
        // Does nothing until the status LiveData has a value.
        if (hailingMainViewModel.getTaxiHailingStatus() != null
                && hailingMainViewModel.getTaxiHailingStatus().getValue() != null) {
            onStatus(hailingMainViewModel.getTaxiHailingStatus().getValue());
        }
    }

    /**
     * 无可用城市
     */
    public void onNoCityArea() {
        // No open city: start details hidden, the see-stations link shown with its open-stations
        // text, and the station row in the fallback layout.
        llChooseStartDetail.setVisibility(View.INVISIBLE);
        llSeeStation.setVisibility(View.VISIBLE);
        viewMarginStart.setVisibility(View.VISIBLE);
        tvSeeStation.setText("查看已开放站点");

        showBottomStation(3);
    }

    /**
     * Same layout as onNoCityArea, but the link asks the user to choose a start first.
     */
    public void onInCityAreaNoRec() {
        llChooseStartDetail.setVisibility(View.INVISIBLE);
        llSeeStation.setVisibility(View.VISIBLE);
        viewMarginStart.setVisibility(View.VISIBLE);
        tvSeeStation.setText("请先选择出发地");
        showBottomStation(3);
    }

    /**
     * Central layout switch. Most cases set the station row type, the button bar and each action
     * button explicitly; FINISH only hides the whole panel. After the switch, the person counters
     * and the price view are updated for every status.
     */
    private void onStatus(TaxiHailingStatus status) {

        switch (status) {
            // Before a destination is chosen: full reset through init.
            case INIT:
            case START_STATION:
                init();
                closeFindCarView();
                break;
            // Destination chosen, no order yet: editable stations and the start and clear buttons.
            // The free badge shows only when zero pay applies.
            case END_STATION:
                hidePersonNumBottom();
                showBottomStation(1);
                showBottomBt();
                startOrderVis(View.VISIBLE);

                if (checkZeroPay()) {
                    ivFree.setVisibility(View.VISIBLE);
                } else {
                    ivFree.setVisibility(View.GONE);
                }
                tvCancelOrder.setVisibility(View.GONE);
                tvReOrder.setVisibility(View.GONE);

                tvCancelTravel.setVisibility(View.GONE);
                tvScan.setVisibility(View.GONE);

                showPersonInfoAndCarInfo(0);

                closeFindCarView();
                break;
            // Order sent, waiting for a car to accept: stations lock and only cancel-order is
            // offered. The passenger summary with the editable lower counter appears.
            case WAIT_TAKE_ORDER:
                showPersonInfoAndCarInfo(1);
                showBottomStation(2);
                showBottomBt();
                startOrderVis(View.GONE);
                ivFree.setVisibility(View.GONE);

                tvCancelOrder.setVisibility(View.VISIBLE);

                tvReOrder.setVisibility(View.GONE);

                tvCancelTravel.setVisibility(View.GONE);
                tvScan.setVisibility(View.GONE);

                closeFindCarView();
                break;
            // Acceptance timed out: stations become editable again, and the re-order button and
            // free badge show regardless of zero pay.
            case WAIT_OVER_TIME:
                showPersonInfoAndCarInfo(0);
                showBottomStation(1);
                showBottomBt();
                startOrderVis(View.GONE);

                tvCancelOrder.setVisibility(View.GONE);
                tvReOrder.setVisibility(View.VISIBLE);
                ivFree.setVisibility(View.VISIBLE);

                tvCancelTravel.setVisibility(View.GONE);
                tvScan.setVisibility(View.GONE);

                closeFindCarView();
                break;

            // Car assigned or arrived: scan and cancel-trip buttons, car details, and the find-car
            // block when that feature is on.
            case WAIT_CAR:
            case ARRIVE_START:
                showBottomStation(2);
                showBottomBt();
                startOrderVis(View.GONE);
                ivFree.setVisibility(View.GONE);

                tvCancelOrder.setVisibility(View.GONE);
                tvReOrder.setVisibility(View.GONE);

                tvScan.setVisibility(View.VISIBLE);

                tvCancelTravel.setVisibility(View.VISIBLE);

                showPersonInfoAndCarInfo(2);

                showFindCarView();
                break;
            // Riding: the button bar closes and the car details stay.
            case DRIVING:
                showBottomStation(2);

                closeBottom();
                startOrderVis(View.GONE);
                ivFree.setVisibility(View.GONE);

                tvCancelOrder.setVisibility(View.GONE);
                tvReOrder.setVisibility(View.GONE);

                tvScan.setVisibility(View.GONE);

                tvCancelTravel.setVisibility(View.GONE);

                showPersonInfoAndCarInfo(2);

                closeFindCarView();
                break;

            // Awaiting payment: the button bar shows with every action button hidden, and the
            // passenger summary replaces the car details.
            case NEED_PAY:
                showBottomBt();
                showBottomStation(2);
                startOrderVis(View.GONE);
                ivFree.setVisibility(View.GONE);

                tvCancelOrder.setVisibility(View.GONE);
                tvReOrder.setVisibility(View.GONE);

                tvScan.setVisibility(View.GONE);

                tvCancelTravel.setVisibility(View.GONE);

                showPersonInfoAndCarInfo(1);

                closeFindCarView();
                break;
            // Trip ending: like NEED_PAY, but with the button bar closed.
            case ENDING:
                closeBottom();
                showBottomStation(2);
                startOrderVis(View.GONE);
                ivFree.setVisibility(View.GONE);

                tvCancelOrder.setVisibility(View.GONE);
                tvReOrder.setVisibility(View.GONE);
                tvScan.setVisibility(View.GONE);

                tvCancelTravel.setVisibility(View.GONE);

                showPersonInfoAndCarInfo(1);

                closeFindCarView();
                break;
            case FINISH:
                close();
                break;
            default:
                break;
        }
        // From WAIT_TAKE_ORDER onward, the top counter replaces the initial selector and is
        // enabled only before DRIVING. Earlier statuses hide both counters and show the selector.
        // Both branches rely on enum declaration order.
        if (status.compareTo(TaxiHailingStatus.WAIT_TAKE_ORDER) >= 0) {
            tvChoosePersonNumTop.setVisibility(View.VISIBLE);
            originChooseView.setVisibility(View.GONE);
            tvChoosePersonNumTop.setEnabled(status.compareTo(TaxiHailingStatus.DRIVING) < 0);
        } else {
            tvChoosePersonNumTop.setVisibility(View.GONE);
            choosePersonNum2.setVisibility(View.GONE);
            originChooseView.setVisibility(View.VISIBLE);
        }
        // The price view follows every status, including FINISH and statuses with no case.
        bottomPriceViewManager.onStatus(status);
    }

    /**
     * 隐藏找车page
     */
    private void closeFindCarView() {
        // Hides the find-car block and removes the top margin that showFindCarView adds to the
        // info block.
        flBottomInfo.findViewById(R.id.ll_find_car).setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) flBottomInfo.findViewById(R.id
                .ll_bottom_info).getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        flBottomInfo.findViewById(R.id.ll_bottom_info).setLayoutParams(layoutParams);
    }


    /**
     * 找车page
     */
    private void showFindCarView() {
        // With the find-car feature off, this falls back to the closed layout.
        if (!MapConstant.isFindCarOpen){
            closeFindCarView();
            return;
        }

        flBottomInfo.findViewById(R.id.ll_find_car).setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) flBottomInfo.findViewById(R.id
                .ll_bottom_info).getLayoutParams();
        // A 60dp top margin moves the info block below the find-car block; setLayoutParams applies
        // the changed params again.
        layoutParams.setMargins(0, ConvertUtils.dp2px(60), 0, 0);
        flBottomInfo.findViewById(R.id.ll_bottom_info).setLayoutParams(layoutParams);
    }

    /**
     * The button bar and corner view toggle as a pair: one visible, the other gone.
     */
    private void showBottomBt() {
        flBottomBt.setVisibility(View.VISIBLE);
        viewBottomCorner.setVisibility(View.GONE);
    }

    /**
     * Station row layouts. Type 0 (initial): icons invisible, both paddings shown. Type 1:
     * editable, icons shown. Type 2: locked, arrows gone, rows not clickable. Any other value (3
     * is used): icons invisible, only the first padding shown. All types except 2 keep both rows
     * clickable.
     */
    private void showBottomStation(int type) {

        if (type == 0) {
            ivStartEnd1.setVisibility(View.INVISIBLE);
            ivStartEnd2.setVisibility(View.INVISIBLE);
            ivStartEnd3.setVisibility(View.INVISIBLE);
            viewPad1.setVisibility(View.VISIBLE);
            viewPad2.setVisibility(View.VISIBLE);
            ivStartNext.setVisibility(View.VISIBLE);
            ivEndNext.setVisibility(View.VISIBLE);
            flChooseStart.setClickable(true);
            flChooseEnd.setClickable(true);
        } else if (type == 1) {
            ivStartEnd1.setVisibility(View.VISIBLE);
            ivStartEnd2.setVisibility(View.VISIBLE);
            ivStartEnd3.setVisibility(View.VISIBLE);
            viewPad1.setVisibility(View.GONE);
            viewPad2.setVisibility(View.GONE);
            ivStartNext.setVisibility(View.VISIBLE);
            ivEndNext.setVisibility(View.VISIBLE);
            flChooseStart.setClickable(true);
            flChooseEnd.setClickable(true);
        } else if (type == 2) {
            ivStartEnd1.setVisibility(View.VISIBLE);
            ivStartEnd2.setVisibility(View.VISIBLE);
            ivStartEnd3.setVisibility(View.VISIBLE);
            viewPad1.setVisibility(View.GONE);
            viewPad2.setVisibility(View.GONE);
            ivStartNext.setVisibility(View.GONE);
            ivEndNext.setVisibility(View.GONE);
            flChooseStart.setClickable(false);
            flChooseEnd.setClickable(false);
        } else {
            ivStartEnd1.setVisibility(View.INVISIBLE);
            ivStartEnd2.setVisibility(View.INVISIBLE);
            ivStartEnd3.setVisibility(View.INVISIBLE);
            viewPad1.setVisibility(View.VISIBLE);
            viewPad2.setVisibility(View.GONE);
            ivStartNext.setVisibility(View.VISIBLE);
            ivEndNext.setVisibility(View.VISIBLE);
            flChooseStart.setClickable(true);
            flChooseEnd.setClickable(true);
        }
    }

    private void closeBottom() {
        flBottomBt.setVisibility(View.GONE);
        viewBottomCorner.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the selector with a count summary. The new params copy only width and height from
     * the current ones, then the margins are set to zero. In WAIT_TAKE_ORDER the editable lower
     * counter shows in place of llWaitBottom.
     */
    private void showPersonNumBottom() {
        llChoosePersonNum.setVisibility(View.GONE);
        tvShowPersonNumBottom.setText("" + hailingMainViewModel.getPersonNum().getValue());

        flStationInfo.setPadding(ConvertUtils.dp2px(5), 0, 0, 0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(flStationInfo.getLayoutParams());
        layoutParams.setMargins(0, 0, 0, 0);
        flStationInfo.setLayoutParams(layoutParams);

        llWaitBottomRight.setVisibility(View.VISIBLE);
        if (hailingMainViewModel.getTaxiHailingStatus().getValue()
                == TaxiHailingStatus.WAIT_TAKE_ORDER) {
            llWaitBottom.setVisibility(View.GONE);
            choosePersonNum2.setVisibility(View.VISIBLE);
        } else {
            llWaitBottom.setVisibility(View.VISIBLE);
            choosePersonNum2.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the selector and arrows, gives the station block a 49dp top margin, and hides both
     * summary views.
     */
    private void hidePersonNumBottom() {
        llChoosePersonNum.setVisibility(View.VISIBLE);
        ivStartNext.setVisibility(View.VISIBLE);
        ivEndNext.setVisibility(View.VISIBLE);
        flStationInfo.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(flStationInfo.getLayoutParams());
        layoutParams.setMargins(0, ConvertUtils.dp2px(49), 0, 0);
        flStationInfo.setLayoutParams(layoutParams);

        llWaitBottomRight.setVisibility(View.GONE);
        llWaitBottom.setVisibility(View.GONE);
    }

    /**
     * Type 0: selector, no car info. Type 1: passenger summary. Type 2: car details with every
     * person view hidden. Other values: summary rows without the car details.
     */
    private void showPersonInfoAndCarInfo(int type) {
        if (type == 0) {
            hidePersonNumBottom();
            showCarInfo(false);
        } else if (type == 1) {
            showPersonNumBottom();
            showCarInfo(false);
        } else if (type == 2) {
            llChoosePersonNum.setVisibility(View.GONE);
            llWaitBottomRight.setVisibility(View.GONE);
            llWaitBottom.setVisibility(View.GONE);
            choosePersonNum2.setVisibility(View.GONE);
            showCarInfo(true);
        } else {
            llChoosePersonNum.setVisibility(View.GONE);
            llWaitBottomRight.setVisibility(View.VISIBLE);
            llWaitBottom.setVisibility(View.VISIBLE);
            showCarInfo(false);
        }
    }

    /**
     * Shows or hides the car rows. The plate text is empty without order detail, and the model
     * image updates only when detail exists. The in-car layout adds 41dp top padding to the
     * station block, and both counters are then synced to personNum.
     */
    private void showCarInfo(boolean isInCar, OrderDetailResponse.OrderStatusData orderStatusData) {
        llCarInfo.setVisibility(isInCar ? View.VISIBLE : View.GONE);

        tvCarPlate.setVisibility(isInCar ? View.VISIBLE : View.GONE);
        llWaitBottomTop.setVisibility(isInCar ? View.VISIBLE : View.GONE);

        String carPlate = "";
        if (orderStatusData != null) {
            carPlate = orderStatusData.getCarPlate();
            String carModel = orderStatusData.getCarModel();
            setCarModelImg(orderStatusData.imgUrl, carModel);
        }
        tvCarPlate.setText(carPlate);

        if (isInCar) {
            llChoosePersonNum.setVisibility(View.GONE);
            flStationInfo.setPadding(0, ConvertUtils.dp2px(41), 0, 0);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(flStationInfo.getLayoutParams());
            layoutParams.setMargins(0, 0, 0, 0);
            flStationInfo.setLayoutParams(layoutParams);

        }
        choosePersonNum2.setPersonCount(hailingMainViewModel.getPersonNum().getValue());
        tvChoosePersonNumTop.setPersonCount(hailingMainViewModel.getPersonNum().getValue());
    }

    /**
     * "MKZ" selects its own drawable and every other model gets a default one. With a URL the
     * drawable is passed to ImageLoader along with it; otherwise the drawable is shown directly.
     */
    private void setCarModelImg(String imgUrl, String carModel) {
        int resourceId;
        if (TextUtils.equals(carModel, "MKZ")) {
            resourceId = R.drawable.icon_bottom_car_mkz;
        } else {
            resourceId = R.drawable.icon_bottom_car_hq;
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.load(resourceId, imgUrl, ivCarModel);
        } else {
            ivCarModel.setImageResource(resourceId);
        }
    }

    /**
     * Uses the latest order detail, which may be null.
     */
    private void showCarInfo(boolean isInCar) {
        showCarInfo(isInCar, hailingMainViewModel.getOrderDetail().getValue());
    }

    /**
     * Confirming only sends the cancel request; the cancel-order observer handles its result.
     */
    private void showCancelOrderDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("正在努力为你寻找无人车,\n再等一会吧~");
        builder.setPositiveButton("再等等", (dialog, which) -> dialog.dismiss());
        builder.setNegativeButton("确认取消", (dialog, which) -> {
            hailingMainViewModel.reqCancelOrder();
            dialog.dismiss();
        });
        builder.create().show();
    }

    /**
     * 取消行程
     */
    private void showCancelTravelDialog(String message) {
        // Confirming sends the cancel, then sets the flag and order number the cancel observer
        // reads, so this depends on the response arriving after this handler returns.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("您确定需要取消行程吗?");
        builder.setMessage(message);
        builder.setPositiveButton("再等等吧", (dialog, which) -> dialog.dismiss());
        builder.setNegativeButton("狠心取消", (dialog, which) -> {
            hailingMainViewModel.reqCancelOrder();
            isCancelTravel = true;
            OrderDetailResponse.OrderStatusData orderStatusData = hailingMainViewModel.getOrderDetail().getValue();
            if (orderStatusData != null) {
                cancelOrderId = orderStatusData.getOrderNo();
            }
            dialog.dismiss();
            TraceLog.id("dutaxi_click_trip").report();
        });
        builder.create().show();
    }

    /**
     * 关闭
     */
    public void close() {
        // Hides the whole panel and switches the person area to the car-details layout.
        flBottomInfo.setVisibility(View.GONE);

        showPersonInfoAndCarInfo(2);
    }

    /**
     * 初始化
     */
    private void init() {
        // Initial layout: panel visible, station row type 0, button bar closed, every action
        // button hidden, selector visible. The zero-pay tip shows only when checkZeroPay passes.
        flBottomInfo.setVisibility(View.VISIBLE);
        showBottomStation(0);
        closeBottom();
        startOrderVis(View.GONE);

        tvCancelOrder.setVisibility(View.GONE);
        tvReOrder.setVisibility(View.GONE);

        tvCancelTravel.setVisibility(View.GONE);
        tvScan.setVisibility(View.GONE);

        showPersonInfoAndCarInfo(0);

        if (checkZeroPay()) {
            tvZeroTip.setVisibility(View.VISIBLE);
        } else {
            tvZeroTip.setVisibility(View.GONE);
        }
    }

    public void onInfoPerfect() {
        // Sets two passengers on both counters and personNum, the counterpart of the
        // delete-success reset to 1.
        choosePersonNum2.setPersonCount(2);
        tvChoosePersonNumTop.setPersonCount(2);
        hailingMainViewModel.getPersonNum().postValue(2);
    }
}
