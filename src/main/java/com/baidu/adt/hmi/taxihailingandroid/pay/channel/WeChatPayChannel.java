/*
 * Starts a WeChat payment and later relays its result to the ChannelPayCallback. pay builds a
 * PayReq from the pay info JSON, registers the app id and checks that WeChat is installed and
 * recent enough. It then sends the request, reporting code 3 at whichever step fails. Only a sent
 * request stores the callback in a static field. The static handlerPayResult, called with WeChat's
 * response, maps it to a code and clears the field. Because the field is shared, only one payment
 * can await its result; a second successful send replaces the first callback.
 */
package com.baidu.adt.hmi.taxihailingandroid.pay.channel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.adt.hmi.taxihailingandroid.log.HLog;
import com.baidu.poly.wallet.paychannel.ChannelPayCallback;
import com.baidu.poly.wallet.paychannel.ChannelPayInfo;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付
 */
public class WeChatPayChannel {
    private static final String KEY_APPID = "appid";

    private static final String KEY_PARTNERID = "partnerid";

    private static final String KEY_PREPAYID = "prepayid";

    private static final String KEY_PACKAGE_ALIAS = "packagealias";

    private static final String KEY_NONCE_STR = "noncestr";

    private static final String KEY_TIMESTAMP = "timestamp";

    private static final String KEY_SIGN = "sign";

    private static final int WX_PAY_SUCCESS = 0;

    private static final int WX_PAY_FAILED = -1;

    private static final int WX_PAY_CANCEL = -2;

    /**
     * Static so handlerPayResult can reach it without an instance; it holds a callback only
     * between a successful sendReq and the next response.
     */
    private static ChannelPayCallback callback;

    public void pay(Activity activity, ChannelPayInfo channelPayInfo, ChannelPayCallback callback) {
        try {
            if (channelPayInfo != null && channelPayInfo.payInfo != null) {

                PayReq req = this.getPayReq(channelPayInfo);
                // getPayReq never returns null, so in practice this checks only that appid was
                // present; optString gives "" for a missing key.
                if (req != null && !TextUtils.isEmpty(req.appId)) {
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, null);
                    wxapi.registerApp(req.appId);

                    if (!wxapi.isWXAppInstalled()) {
                        Toast.makeText(activity, "您没有安装微信，请选择其他支付方式", Toast.LENGTH_SHORT).show();
                        callback.onResult(3, "wx_not_installed");
                    } else if (wxapi.getWXAppSupportAPI() < 570425345) {
                        // 微信客户端支持支付的最低 SDK 版本
                        Toast.makeText(activity, "微信版本不支持，请选择其他支付方式", Toast.LENGTH_SHORT).show();
                        callback.onResult(3, "wx_version_not_supported");
                    } else if (!wxapi.sendReq(req)) {
                        callback.onResult(3, "wx_start_failed");
                    } else {
                        // Stored only after sendReq succeeds, so a request that failed earlier
                        // leaves no callback behind.
                        WeChatPayChannel.callback = callback;
                    }
                } else {
                    callback.onResult(3, "wx_getpay_failed");
                }
            } else {
                callback.onResult(3, "wx pay info error");
            }
        } catch (Throwable e) {
            // Any exception thrown anywhere in the steps above ends here as code 3 with the
            // exception's message.
            if (callback != null) {
                callback.onResult(3, e.getMessage());
            }
            HLog.d("WeChatPay Error:" + e);
        }
    }

    /**
     * Copies seven string keys from payInfo into the request; absent keys become empty strings,
     * never null.
     */
    private PayReq getPayReq(ChannelPayInfo data) {
        PayReq req = new PayReq();
        if (data != null && data.payInfo != null) {
            req.appId = data.payInfo.optString(KEY_APPID);
            req.partnerId = data.payInfo.optString(KEY_PARTNERID);
            req.prepayId = data.payInfo.optString(KEY_PREPAYID);
            req.packageValue = data.payInfo.optString(KEY_PACKAGE_ALIAS);
            req.nonceStr = data.payInfo.optString(KEY_NONCE_STR);
            req.timeStamp = data.payInfo.optString(KEY_TIMESTAMP);
            req.sign = data.payInfo.optString(KEY_SIGN);
        }
        return req;
    }

    /**
     * Maps WeChat's response to a code: a null response gives 2, errCode 0 gives 0, -2 gives 2,
     * and any other value gives 3 with errStr. With no stored callback, the response is ignored.
     */
    public static void handlerPayResult(Context context, BaseResp resp) {
        if (WeChatPayChannel.callback != null) {
            if (resp == null) {
                WeChatPayChannel.callback.onResult(2, "微信返回失败");
            } else if (resp.errCode == 0) {
                WeChatPayChannel.callback.onResult(0, "微信支付成功");
            } else if (resp.errCode == -2) {
                WeChatPayChannel.callback.onResult(2, "微信支付取消");
            } else {
                WeChatPayChannel.callback.onResult(3, "wx pay fail " + resp.errStr);
            }

            // Clearing the field means a repeated response cannot reach the same callback twice.
            WeChatPayChannel.callback = null;
        }
    }
}
