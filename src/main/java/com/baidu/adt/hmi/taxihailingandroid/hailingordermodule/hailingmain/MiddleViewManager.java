/*
 * Wires the middle overlay of the main hailing screen: a location button that, once location
 * permission is granted, asks the activity to re-centre the map, and a customer-service button
 * that, once phone permission is granted, opens a bottom phone dialog and reports the click. The
 * other methods only toggle the container's visibility; the detail variant also hides the location
 * button. A static helper toggles mock mode in the view model and changes the global
 * DISTANCE_LIMIT to match.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.constant.MainConstant;
import com.baidu.adt.hmi.taxihailingandroid.widget.BottomPhoneDialog;
import com.baidu.hmi.common.trace.TraceLog;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;

public class MiddleViewManager {

    private HailingMainViewModel hailingMainViewModel;
    private HailingMainActivity hailingMainActivity;
    private View ivCustomerService;
    private FrameLayout flMiddle;
    private ImageView ivLocationInit;

    /**
     * Created lazily on the first granted click and reused for later clicks.
     */
    private BottomPhoneDialog bottomPhoneDialog;

    private static boolean onMockLongClick(HailingMainViewModel viewModel, View v) {
        ToastUtils.showShort("开启mock");
        // The limit is a global static, so the change affects every reader of
        // MainConstant.DISTANCE_LIMIT: 50 while mock is on, 5 when it is off.
        if (viewModel.changeMock()) {
            MainConstant.DISTANCE_LIMIT = 50;
            ToastUtils.showShort("开启mock");
        } else {
            MainConstant.DISTANCE_LIMIT = 5;
            ToastUtils.showShort("关闭mock");
        }
        return true;
    }

    public MiddleViewManager(HailingMainActivity act, HailingMainViewModel hailingMainViewModel) {
        hailingMainActivity = act;
        this.hailingMainViewModel = hailingMainViewModel;

        ivCustomerService = act.findViewById(R.id.iv_customer_service);
        ivLocationInit = act.findViewById(R.id.iv_location_init);
        flMiddle = act.findViewById(R.id.fl_middle);

        ivLocationInit.setOnClickListener((v) -> PermissionUtils.permission("LOCATION")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // The permission result can arrive after the activity starts finishing, so
                        // the map click is skipped in that case.
                        if (act != null && !act.isFinishing()) {
                            act.onMapInitClick();
                        }
                    }

                    @Override
                    public void onDenied() {

                    }
                }).request());

        ivCustomerService.setOnClickListener(v -> PermissionUtils.permission("PHONE")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // Creating the dialog only once keeps a single instance for this screen.
                        if (null == bottomPhoneDialog) {
                            bottomPhoneDialog = new BottomPhoneDialog(hailingMainActivity);
                        }
                        bottomPhoneDialog.show();
                        //report, show dialog
                        TraceLog.id("dutaxi_click_contact service")
                                .add("page", "home")
                                .report();
                    }

                    @Override
                    public void onDenied() {

                    }
                }).request());
    }

    public void close() {
        flMiddle.setVisibility(View.GONE);
    }

    public void show() {
        flMiddle.setVisibility(View.VISIBLE);
    }

    /**
     * Detail screens keep the middle area but hide the location button.
     */
    public void showInDetail() {
        flMiddle.setVisibility(View.VISIBLE);
        ivLocationInit.setVisibility(View.GONE);
    }
}
