// Stand-in for the passport sign-in SDK's global callback (com.baidu.sapi2.callback.GlobalCallback):
// told when the session changes or is logged out.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.SapiAccount;

public class GlobalCallback {
    public void onLoginStatusChange() {
    }

    public void onLogoutSuccess(SapiAccount account) {
    }

    public void onNeedInitPassSdk() {
    }
}
