// Stand-in for the cashier SDK's pay-channel result callback (com.baidu.poly.wallet.paychannel.ChannelPayCallback).
package com.baidu.poly.wallet.paychannel;

public interface ChannelPayCallback {
    void onResult(int statusCode, String message);
}
