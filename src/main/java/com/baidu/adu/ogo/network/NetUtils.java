/*
 * Helpers that judge a BaseResponse, where code 0 means success, and react to the access-control
 * codes 403201 and 403301.
 */
package com.baidu.adu.ogo.network;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.adu.ogo.response.BaseResponse;
import com.baidu.adu.ogo.utils.MaasLogger;
import com.baidu.adu.ogo.utils.ToastUtils;

public class NetUtils {

    public static final int WHITELIST_CODE = 403201;
    public static final int BLACKLIST_CODE = 403301;

    /**
     * Null-safe: returns true only for a non-null response whose code is 0.
     */
    public static boolean checkRespRaw(BaseResponse response) {
        if (null != response && 0 == response.getCode()) {
            return true;
        }
        return false;
    }

    /**
     * Gives the same result as checkRespRaw, and also logs a login-expired message when the code
     * is 401 or 404.
     */
    public static boolean checkResp(BaseResponse response) {
        if (null == response) {
            return false;
        }

        if (0 == response.getCode()) {
            return true;
        } else {
            if (401 == response.getCode() || 404 == response.getCode()) {
                MaasLogger.i( "checkResp 登录已过期, code ->401");
            }
        }

        return false;
    }

    /**
     * The response must not be null, since its code is read at once. For code 403301 the server
     * message is toasted on the UI thread if it is not empty.
     */
    public static void checkCode(BaseResponse response) {
        int code = response.getCode();
        if (code == 0) {
            return;
        }
        Log.d("NetUtils", "网络拦截状态码===code>>>" + code);
        switch (code) {
            case WHITELIST_CODE:  //白名单
                Log.d("NetUtils", "白名单");
                break;
            case BLACKLIST_CODE:  //黑名单
                Log.d("NetUtils", "黑名单");
                String msg = response.getMsg();
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToastForUiThread(msg);
                }
                break;
            default:
                Log.d("NetUtils", "网络拦截状态码！！！");
                break;
        }
    }
}
