// Stand-in for the passport sign-in SDK's bind-page result (com.baidu.sapi2.result.WebBindWidgetResult).
package com.baidu.sapi2.result;

public class WebBindWidgetResult {
    /** The phone was bound (the code the app's callers check before they validate the login again). */
    public static final int RESULT_BOUND = -10001;
    /** No signed-in session matches the request's bduss. */
    public static final int RESULT_NOT_LOGGED_IN = -1;

    private final int resultCode;
    private final String resultMsg;

    public WebBindWidgetResult(int resultCode, String resultMsg) {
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
