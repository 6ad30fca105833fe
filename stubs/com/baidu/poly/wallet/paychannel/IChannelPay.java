// Stand-in for the cashier SDK's pay-channel contract (com.baidu.poly.wallet.paychannel.IChannelPay),
// which the app implements.
package com.baidu.poly.wallet.paychannel;

import android.app.Activity;

public interface IChannelPay {
    void pay(Activity activity, ChannelPayInfo payInfo, ChannelPayCallback callback);
}
