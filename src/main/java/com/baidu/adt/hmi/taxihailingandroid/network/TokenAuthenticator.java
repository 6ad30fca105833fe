/*
 * Handles authentication challenges from OkHttp. On a 401 or 403, it logs the user out, restarts
 * the main screen as a fresh task on the UI thread, and fails the call. Any other code returns the
 * original request, which OkHttp sends again.
 */
package com.baidu.adt.hmi.taxihailingandroid.network;

import android.app.Application;
import android.content.Intent;

import com.baidu.adt.hmi.taxihailingandroid.log.HLog;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login.LoginManager;
import com.baidu.adt.hmi.taxihailingandroid.utils.Util;
import com.blankj.utilcode.util.ThreadUtils;

import java.io.IOException;
import java.io.InterruptedIOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class TokenAuthenticator implements Authenticator {

    @Override
    public Request authenticate(final Route route, final Response response) throws IOException {
        int code = response.code();
        Request request = response.request();
        if (code == 401 || code == 403) {
            HLog.i("登录已过期, code ->" + code);
            ThreadUtils.runOnUiThread(this::initToActivity);
            // Throwing aborts the call, so the caller's error path receives an IOException.
            throw new InterruptedIOException();
        }
        return request;
    }

    public void initToActivity() {
        LoginManager.logout();
        Application application = Util.getApplication();
        Intent intent = new Intent();
        intent.setAction("com.baidu.adu.ogo.mainpage.view.MaasMainActivity");
        // NEW_TASK is required when starting an activity from the Application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        application.startActivity(intent);
    }
}
