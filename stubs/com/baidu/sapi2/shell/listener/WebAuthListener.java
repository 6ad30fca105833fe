// Stand-in for the passport sign-in SDK's login listener (com.baidu.sapi2.shell.listener.WebAuthListener).
package com.baidu.sapi2.shell.listener;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.shell.result.WebAuthResult;

public abstract class WebAuthListener {
    /** Called with the new account before it becomes the session and before onSuccess. */
    public void beforeSuccess(SapiAccount account) {
    }

    public abstract void onSuccess(WebAuthResult result);

    public abstract void onFailure(WebAuthResult result);
}
