/*
 * Wires the customer-service icon on the order-detail screen. The constructor makes the middle
 * frame visible. A click then asks for the phone permission group and, once it is granted, shows a
 * bottom phone dialog and reports a click event. The dialog is created on the first grant and
 * reused afterwards.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain;

import android.view.View;
import android.widget.FrameLayout;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order.OrderDetailActivity;
import com.baidu.adt.hmi.taxihailingandroid.widget.BottomPhoneDialog;
import com.baidu.hmi.common.trace.TraceLog;
import com.blankj.utilcode.util.PermissionUtils;

public class MiddleViewManagerOfDetail {
    private OrderDetailActivity orderDetailActivity;
    private FrameLayout flMiddle;
    private View ivCustomerService;
    private BottomPhoneDialog bottomPhoneDialog;

    public MiddleViewManagerOfDetail(OrderDetailActivity orderDetailActivity) {
        this.orderDetailActivity = orderDetailActivity;
        flMiddle = orderDetailActivity.findViewById(R.id.fl_middle);
        flMiddle.setVisibility(View.VISIBLE);
        ivCustomerService = orderDetailActivity.findViewById(R.id.iv_customer_service);
        // Each click issues a fresh permission request, so the dialog can only appear from
        // onGranted, never directly from the click.
        ivCustomerService.setOnClickListener(
                v ->
                        PermissionUtils.permission("PHONE")
                                .callback(
                                        new PermissionUtils.SimpleCallback() {
                                            @Override
                                            public void onGranted() {
                                                // Created on the first grant and kept in the field,
                                                // so repeat clicks reshow the same dialog instead of
                                                // building new ones.
                                                if (bottomPhoneDialog == null) {
                                                    bottomPhoneDialog = new BottomPhoneDialog(orderDetailActivity);
                                                }
                                                bottomPhoneDialog.show();
                                                TraceLog.id("dutaxi_click_contact service").add("page", "home").report();
                                            }

                                            @Override
                                            public void onDenied() {}
                                        })
                                .request());
    }
}
