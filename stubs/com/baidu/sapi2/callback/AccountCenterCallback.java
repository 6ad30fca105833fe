// Stand-in for the passport sign-in SDK's account-centre callback (com.baidu.sapi2.callback.AccountCenterCallback).
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.AccountCenterResult;

public abstract class AccountCenterCallback {
    public abstract void onFinish(AccountCenterResult result);

    public void onBdussChange() {
    }

    public void onSocialBind(String bduss) {
    }
}
