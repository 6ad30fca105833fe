package com.baidu.adt.hmi.taxihailingandroid.pay;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.adt.hmi.taxihailingandroid.log.HLog;
import com.baidu.adt.hmi.taxihailingandroid.pay.channel.ChannelPay;
import com.baidu.poly.wallet.paychannel.ChannelPayInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays an order through the app's pay channels (ChannelPay), using the Baidu wallet channel.
 * Channel status codes reach the listener on the main thread: 0 is success, 2 is cancel, anything
 * else a failure with the channel's message.
 */
public class DuPay {

    private static final String CHANNEL = "BAIDU-BAIFUBAO-WISE";
    private static final String KEY_ORDER_INFO = "orderInfo";

    public interface OnPayResultListener {
        void onPaySuccess();

        void onPayFail(String msg);

        void onPayCancel();
    }

    private static final DuPay INSTANCE = new DuPay();

    private ChannelPay channelPay;

    private DuPay() {
    }

    public static DuPay getInstance() {
        return INSTANCE;
    }

    /**
     * Sets up the pay channels. pay() does the same on first use when the host never called this.
     */
    public synchronized void init(Application application) {
        if (channelPay == null) {
            channelPay = new ChannelPay();
        }
    }

    /**
     * The order info handed to the channel carries the order number, the amount (in fen, as the
     * order detail gives it) and the server's RSA signature over them.
     */
    public void pay(Activity activity, String orderNo, String amount, String rsaSign, OnPayResultListener listener) {
        init(activity.getApplication());
        ChannelPayInfo info = new ChannelPayInfo();
        info.channel = CHANNEL;
        info.payInfo = new JSONObject();
        try {
            info.payInfo.put(KEY_ORDER_INFO, new Uri.Builder()
                    .appendQueryParameter("order_no", orderNo)
                    .appendQueryParameter("total_amount", amount)
                    .appendQueryParameter("rsa_sign", rsaSign)
                    .build().getEncodedQuery());
        } catch (JSONException e) {
            listener.onPayFail(e.getMessage());
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        channelPay.pay(activity, info, (statusCode, message) -> main.post(() -> {
            HLog.i("pay " + orderNo + " result " + statusCode + ": " + message);
            if (statusCode == 0) {
                listener.onPaySuccess();
            } else if (statusCode == 2) {
                listener.onPayCancel();
            } else {
                listener.onPayFail(message);
            }
        }));
    }
}
