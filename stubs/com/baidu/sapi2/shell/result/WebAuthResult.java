// Stand-in for the passport sign-in SDK's login result (com.baidu.sapi2.shell.result.WebAuthResult).
package com.baidu.sapi2.shell.result;

import android.app.Activity;

public class WebAuthResult {
    public static final int RESULT_OK = 0;
    /** The user left the login page without signing in. */
    public static final int RESULT_CANCELED = -1;

    /** The login page the result comes from. */
    public Activity activity;
    private final int resultCode;
    private final String resultMsg;

    public WebAuthResult(Activity activity, int resultCode, String resultMsg) {
        this.activity = activity;
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
