// Stand-in for the passport sign-in SDK's bind-page callback (com.baidu.sapi2.callback.WebBindWidgetCallback).
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.WebBindWidgetResult;

public abstract class WebBindWidgetCallback {
    public abstract void onFinish(WebBindWidgetResult result);
}
