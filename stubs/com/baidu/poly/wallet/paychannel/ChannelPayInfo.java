// Stand-in for the cashier SDK's pay-channel request (com.baidu.poly.wallet.paychannel.ChannelPayInfo).
package com.baidu.poly.wallet.paychannel;

import org.json.JSONObject;

public class ChannelPayInfo {
    public String channel;
    public JSONObject payInfo;
}
