// Stand-in for the wallet SDK's host-app hooks (com.baidu.wallet.api.IWalletListener2), which the app implements.
package com.baidu.wallet.api;

import android.app.Activity;
import android.content.Context;

import java.util.Map;
import java.util.Set;

public interface IWalletListener2 {
    boolean startPage(String url);

    void login(ILoginBackListener listener);

    void login(ILoginBackListener listener, String extraParams);

    boolean getCurrentLocation(ILocationCallback callback);

    boolean callShare(Activity activity, Map<String, String> params, ILightappInvokerCallback callback);

    Set<String> getMethodList();

    void lightappInvoke(Context context, String data, ILightappInvokerCallback callback);
}
