/*
 * Pays through the Baidu wallet SDK and forwards its result to the ChannelPayCallback. Missing pay
 * info gives code 3 at once. Otherwise the order string goes to doPay. The wallet's status code
 * then reaches the callback unchanged, with its message prefixed. Any exception thrown while
 * starting the payment is also reported as code 3.
 */
package com.baidu.adt.hmi.taxihailingandroid.pay.channel;

import android.app.Activity;

import com.baidu.adt.hmi.taxihailingandroid.log.HLog;
import com.baidu.android.pay.PayCallBack;
import com.baidu.poly.wallet.paychannel.ChannelPayCallback;
import com.baidu.poly.wallet.paychannel.ChannelPayInfo;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.wallet.api.BaiduWallet;

/**
 * 百度钱包支付
 */
class BaifubaoPayChannel {

    private static final String KEY_ORDER_INFO = "orderInfo";

    public void pay(final Activity activity, final ChannelPayInfo data, final ChannelPayCallback listener) {
        if (data == null || data.payInfo == null) {
            if (listener != null) {
                listener.onResult(3, "baifubao pay info error");
            }
            return;
        }

        try {
            // If getSession returns null, reading bduss below throws, and the catch block reports
            // code 3.
            final SapiAccount account = SapiAccountManager.getInstance().getSession();
            // 会话凭证不写入日志，只记录是否存在
            HLog.d("bduss:" + (account.bduss == null ? "null" : "***"));

            // Unlike the Alipay channel, statusCode is passed through as the wallet gives it, not
            // mapped onto 0 to 3.
            BaiduWallet.getInstance().doPay(activity, data.payInfo.optString(KEY_ORDER_INFO), new PayCallBack() {
                @Override
                public void onPayResult(int statusCode, String statusMsg) {
                    if (listener != null) {
                        listener.onResult(statusCode, "baifubao pay " + statusMsg);
                    }
                }

                @Override
                public boolean isHideLoadingDialog() {
                    // Answers false when the wallet asks whether to hide its loading dialog.
                    return false;
                }
            });
        } catch (Throwable e) {
            if (listener != null) {
                listener.onResult(3, e.getMessage());
            }
            HLog.d("BaifubaoPay Error" + e);
        }
    }
}
