/*
 * OkHttp authenticator that does not retry authentication failures: it sends the user to login and
 * aborts the call instead.
 */
package com.baidu.adu.ogo.network;

import com.baidu.adu.ogo.BaseApplication;
import com.baidu.adu.ogo.login.LoginManager;
import com.baidu.adu.ogo.utils.FinishActivityManager;
import com.baidu.adu.ogo.utils.MaasLogger;

import java.io.IOException;
import java.io.InterruptedIOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class TokenAuthenticator implements Authenticator {
    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        int code = response.code();
        Request request = response.request();
        // Login is opened, and local data cleared, only if FinishActivityManager does not already
        // track a LoginActivity. Throwing InterruptedIOException then fails the call rather than
        // letting OkHttp retry it.
        if (code == 401 || code == 403) {
            if (!FinishActivityManager.getManager().checkActivity("LoginActivity")) {
                MaasLogger.d( "跳转到登录页面");
                LoginManager.getInstance().startLoginAndClearData(BaseApplication.application);
            }

            MaasLogger.i( "登录已过期, code ->"+code + " url:" + response.request().url().toString());
            throw new InterruptedIOException();

        }

        // For any other code the same request is returned, which OkHttp sends again as a
        // follow-up.
        return request;
    }
}
