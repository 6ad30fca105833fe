// Stand-in for the wallet SDK's payment entry (com.baidu.wallet.api.BaiduWallet).
// Billing stand-in: no payment is ever made; doPay answers "not paid" through the callback, on the main thread.
package com.baidu.wallet.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.android.pay.PayCallBack;

public class BaiduWallet {
    /** doPay's status code: the payment was not made. */
    public static final int PAY_STATUS_NOT_PAID = 3;

    private static final BaiduWallet INSTANCE = new BaiduWallet();

    private BaiduWallet() {
    }

    public static BaiduWallet getInstance() {
        return INSTANCE;
    }

    public void doPay(Activity activity, String orderInfo, PayCallBack callback) {
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onPayResult(PAY_STATUS_NOT_PAID, "not paid: no wallet payment service"));
    }
}
