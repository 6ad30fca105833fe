/*
 * Supplies the host-side hooks the Baidu wallet SDK calls back into. Login requests go to
 * loginApp, which starts a Passport SMS web login. On success it returns the account's bduss
 * through the wallet's ILoginBackListener; on failure it passes on the Passport code and message.
 * Location returns false, and share only shows its parameters in a toast. Light-app invocation
 * recognises one method, "toast", which is also the only name getMethodList advertises. startPage
 * only logs the URL. The context given to the constructor is reused for login and for the share
 * toast.
 */
package com.baidu.adt.hmi.taxihailingandroid.pay.channel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.sapi2.PassportSDK;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.dto.WebLoginDTO;
import com.baidu.sapi2.shell.listener.WebAuthListener;
import com.baidu.sapi2.shell.result.WebAuthResult;
import com.baidu.wallet.api.ILightappInvokerCallback;
import com.baidu.wallet.api.ILocationCallback;
import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.api.IWalletListener2;
import com.dxmpay.wallet.core.utils.LogUtil;
import com.dxmpay.wallet.utils.JsonUtil;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 自定义监听器
 */

public class WalletListenerImp implements IWalletListener2 {

    private Context mContext;

    public static final String LIGHT_APP_NATIVE_INVOKER_MODULE_NAME = "module_name";

    public static final String LIGHT_APP_NATIVE_INVOKER_FROM_URL = "from_url";

    public static final String LIGHT_APP_NATIVE_INVOKER_METHOD_NAME = "method_name";

    public WalletListenerImp(Context context) {
        mContext = context;
    }

    @Override
    public boolean startPage(String url) {
        // Only logs the URL and returns true; no page is opened here.
        LogUtil.d("Demo. startPage. url = " + url);
        return true;
    }

    @Override
    public void login(ILoginBackListener loginBackListener) {
        // Passing null extra params makes loginApp skip parsing them.
        loginApp(mContext, loginBackListener, null);
    }

    @Override
    public void login(ILoginBackListener loginBackListener, String extraParams) {
        loginApp(mContext, loginBackListener, extraParams);
    }

    @Override
    public boolean getCurrentLocation(ILocationCallback iLocationCallback) {
        // Returns false and never calls the location callback.
        return false;
    }

    @Override
    public boolean callShare(Activity activity, Map<String, String> map, ILightappInvokerCallback iLightappInvokerCallback) {
        // 以下仅展示分享参数，不执行实际分享
        Toast.makeText(mContext,map.toString(),Toast.LENGTH_LONG).show();
        // The toast uses the stored context rather than the activity argument, and false is
        // returned after showing it.
        LogUtil.d("QA", map.toString());
        return false;
    }

    @Override
    public Set<String> getMethodList() {
        // Lists only "toast", matching the single name lightappInvoke acts on.
        Set<String> result = new HashSet<String>();
        result.add("toast");
        return result;
    }

    @Override
    public void lightappInvoke(Context context, String data,
                               ILightappInvokerCallback iLightappInvokerCallback) {
        // Empty or null data returns without calling the callback.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // getString throws if the key is missing; the outer catch then prints the trace and
            // the callback is never called.
            String methodName = jsonObject.getString(LIGHT_APP_NATIVE_INVOKER_METHOD_NAME);
            if (TextUtils.isEmpty(methodName)) {
                return;
            }
            try {
                // The from_url value is read and discarded; a missing key only prints a stack
                // trace and processing continues.
                jsonObject.getString(LIGHT_APP_NATIVE_INVOKER_FROM_URL);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if ("toast".equals(methodName)) {
                // "toast" answers with code 0 and "1"; any other method name returns without
                // calling the callback.
                iLightappInvokerCallback.onResult(0, "1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Static, so the wallet hooks and other callers can start a login without an instance; extra
     * params, when present, are JSON merged into the login request.
     */
    public static void loginApp(final Context context, final ILoginBackListener loginBackListener, String signExturaParams) {

        PassportSDK passportSDK = PassportSDK.getInstance();
        WebLoginDTO dto = new WebLoginDTO();
        dto.loginType = "extra_login_with_sms"; // 固定值
        if (!TextUtils.isEmpty(signExturaParams)) {
            // Parses the JSON string into name-value pairs and adds them to the request's
            // extraParams.
            JsonUtil.jsonStringToNameValuePairList(signExturaParams, dto.extraParams);
        }

        passportSDK.startLogin(context, new WebAuthListener() {
            // Carries the bduss from beforeSuccess to onSuccess; if beforeSuccess is never called,
            // onSuccess reports null.
            private String accountBduss;

            @Override
            public void beforeSuccess(SapiAccount sapiAccount) {
                // A null account becomes an empty string rather than null.
                accountBduss = sapiAccount == null ? "" : sapiAccount.bduss;
            }

            @Override
            public void onSuccess(WebAuthResult webAuthResult) {
                loginBackListener.onSuccess(0, accountBduss);
            }

            @Override
            public void onFailure(WebAuthResult webAuthResult) {
                loginBackListener.onFail(webAuthResult.getResultCode(), webAuthResult.getResultMsg());
            }
        }, dto);
    }
}
