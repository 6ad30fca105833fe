/*
 * Adds a fixed set of client headers to each outgoing OkHttp request, then passes the rebuilt
 * request on down the chain. When the logged-in user's token is non-empty, it also adds that token
 * as the Authorization header.
 */
package com.baidu.adu.ogo.network.interceptor;

import android.text.TextUtils;

import com.baidu.adu.ogo.BaseApplication;
import com.baidu.adu.ogo.login.LoginManager;
import com.baidu.adu.ogo.network.NetManager;
import com.baidu.android.common.util.DeviceId;
import com.blankj.utilcode.util.AppUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetrofitHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // header() replaces any existing value of the same name, so these values override any the
        // caller set.
        Request.Builder builder = request.newBuilder()
                .header("platform", "android")
                .header("channel", String.valueOf(NetManager.getEnvironmentInfo().getChannel()))
                .header("cuid", DeviceId.getCUID(BaseApplication.application))
                .header("app_version", AppUtils.getAppVersionName())
                .header("app_version_code", AppUtils.getAppVersionCode() + "")
                .header("Content-Type", "application/x-www-form-urlencoded");
        String token = LoginManager.getInstance().getUserinfo().getToken();
        if (!TextUtils.isEmpty(token)) {
            // addHeader appends rather than replaces, so an Authorization header already on the
            // request is kept alongside this one.
            builder.addHeader("Authorization", LoginManager.getInstance().getUserinfo().getToken());
        }
        Request newRequest = builder.method(request.method(), request.body()).build();
        return chain.proceed(newRequest);
    }
}
