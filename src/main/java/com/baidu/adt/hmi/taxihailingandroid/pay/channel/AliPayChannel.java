/*
 * Runs an Alipay payment on a pool thread and reports the outcome to a ChannelPayCallback as an
 * integer code: 0 success, 1 pending, 2 cancelled, 3 error. pay checks the order data, stores the
 * callback in a field, then queues a runnable that calls the Alipay SDK, wraps its result map in
 * AliPayResult and posts it to a main-looper Handler. The handler maps the status string to the
 * code, so success and pending results reach the callback on the main thread.
 */
package com.baidu.adt.hmi.taxihailingandroid.pay.channel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.baidu.adt.hmi.taxihailingandroid.log.HLog;
import com.baidu.poly.thread.ThreadPoolUtil;
import com.baidu.poly.wallet.paychannel.ChannelPayCallback;
import com.baidu.poly.wallet.paychannel.ChannelPayInfo;

import java.util.Map;

/**
 * 支付宝支付
 */
class AliPayChannel {
    private static final int SDK_PAY_FLAG = 1;

    private static final String KEY_ORDER_INFO = "orderInfo";

    private ChannelPayCallback listener;

    public void pay(final Activity activity, final ChannelPayInfo data, ChannelPayCallback listener) {
        if (data == null || data.payInfo == null) {
            listener.onResult(3, "ali pay info error");
            return;
        }

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    PayTask alipay = new PayTask(activity);
                    // payV2 waits for the payment to finish, which is why this runs on a pool
                    // thread rather than the main thread.
                    Map<String, String> result = alipay.payV2(data.payInfo.optString(KEY_ORDER_INFO), true);
                    AliPayResult aliOrderBean = new AliPayResult(result);

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = aliOrderBean;

                    handler.sendMessage(msg);
                } catch (Throwable e) {
                    // This error path calls the callback directly on the pool thread, not through
                    // the main-thread handler.
                    if (AliPayChannel.this.listener != null) {
                        AliPayChannel.this.listener.onResult(3, e.getMessage());
                    }
                    HLog.d("AliPay Error" + e);
                }
            }
        };
        // Set before the runnable is queued, so both its catch block and the handler find the
        // callback.
        this.listener = listener;
        ThreadPoolUtil.execute(payRunnable);
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Drops any other messages still queued on this handler before the current one is
            // handled.
            handler.removeCallbacksAndMessages(null);
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    AliPayResult aliPayResult = (AliPayResult) msg.obj;
                    String resultInfo = aliPayResult.getResult();
                    String resultStatus = aliPayResult.getResultStatus();

                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    // “9000”为支付成功，“8000”为支付结果确认中，其他值代表为支付失败
                    String payResult = "ali pay " + aliPayResult.getMemo();
                    // TextUtils.equals tolerates a null status, so a result with no status skips
                    // every branch and ends as code 3 with the memo text.
                    if (TextUtils.equals(resultStatus, AliPayResult.ALI_PAY_SUCCESS)) {

                        listener.onResult(0, payResult);
                    } else if (TextUtils.equals(resultStatus, AliPayResult.ALI_PAY_WAIT)) {
                        listener.onResult(1, payResult);
                    } else {
                        // 其他错误码则为失败
                        if (TextUtils.equals(resultStatus, AliPayResult.ALI_PAY_CANCEL)) {
                            listener.onResult(2, payResult);
                        } else if (TextUtils.equals(resultStatus, AliPayResult.ALI_PAY_NETWORK_ERROR)) {
                            // The network error case replaces the memo with a fixed message.
                            listener.onResult(3, "ali pay 网络连接出错");
                        } else {
                            listener.onResult(3, payResult);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
