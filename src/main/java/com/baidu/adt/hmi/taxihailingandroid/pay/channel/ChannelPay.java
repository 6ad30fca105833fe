/*
 * Routes a payment to one channel class by its channel string. The string is first mapped to a
 * small type number, and the Alipay and Huabei strings share number 0 or 1 and the same Alipay
 * class. A null or empty channel, or any unlisted string, gets code 3 and no payment starts. Each
 * call creates a new channel object, and the callback is handed to it.
 */
package com.baidu.adt.hmi.taxihailingandroid.pay.channel;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.poly.wallet.paychannel.ChannelPayCallback;
import com.baidu.poly.wallet.paychannel.ChannelPayInfo;
import com.baidu.poly.wallet.paychannel.IChannelPay;

/**
 * 按支付渠道分发支付
 */
public class ChannelPay implements IChannelPay {
    @Override
    public void pay(Activity activity, ChannelPayInfo data, ChannelPayCallback callback) {
        if (data == null || TextUtils.isEmpty(data.channel)) {
            callback.onResult(3, "支付渠道不能为空");
        } else {
            String channel = data.channel;
            int channelType = -1;
            // Matching is exact and case-sensitive, so "baidu-alipay-wise" stays at -1 and falls
            // to the default branch.
            switch(channel) {
                case "BAIDU-SUPER-WECHAT-WISE":
                    channelType = 2;
                    break;
                case "BAIDU-ALIPAY-WISE":
                    channelType = 0;
                    break;
                // For example, "BAIDU-ALIPAY-WISE-HUABEI-PAY" gives 1, which the next switch sends
                // to AliPayChannel just like 0.
                case "BAIDU-ALIPAY-WISE-HUABEI-PAY":
                    channelType = 1;
                    break;
                case "BAIDU-BAIFUBAO-WISE":
                    channelType = 3;
            }

            switch (channelType) {
                case 0:
                case 1:
                    new AliPayChannel().pay(activity, data, callback);
                    break;
                case 2:
                    new WeChatPayChannel().pay(activity, data, callback);
                    break;
                case 3:
                    new BaifubaoPayChannel().pay(activity, data, callback);
                    break;
                default:
                    callback.onResult(3, "未知的支付方式");
            }

        }
    }
}
