// Stand-in for the passport sign-in SDK's pages (com.baidu.sapi2.PassportSDK): login, account centre, bind phone.
// Login opens PassportLoginActivity, where the user types a phone number; the account for that number
// becomes the session and the listener is told. Account centre and bind phone complete at once through
// the callbacks passed.
package com.baidu.sapi2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.sapi2.callback.AccountCenterCallback;
import com.baidu.sapi2.callback.WebBindWidgetCallback;
import com.baidu.sapi2.dto.AccountCenterDTO;
import com.baidu.sapi2.dto.WebBindWidgetDTO;
import com.baidu.sapi2.dto.WebLoginDTO;
import com.baidu.sapi2.result.AccountCenterResult;
import com.baidu.sapi2.result.WebBindWidgetResult;
import com.baidu.sapi2.shell.listener.WebAuthListener;
import com.baidu.sapi2.shell.result.WebAuthResult;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PassportSDK {
    private static final PassportSDK INSTANCE = new PassportSDK();
    private WebAuthListener pendingListener;

    private PassportSDK() {
    }

    public static PassportSDK getInstance() {
        return INSTANCE;
    }

    public void startLogin(Context context, WebAuthListener listener, WebLoginDTO dto) {
        synchronized (this) {
            pendingListener = listener;
        }
        Intent intent = new Intent(context, PassportLoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void loadAccountCenter(AccountCenterCallback callback, AccountCenterDTO dto) {
        callback.onFinish(new AccountCenterResult());
    }

    public void loadBindWidget(WebBindWidgetCallback callback, WebBindWidgetDTO dto) {
        SapiAccount session = SapiAccountManager.getInstance().getSession();
        if (session != null && session.bduss.equals(dto.bduss)) {
            callback.onFinish(new WebBindWidgetResult(WebBindWidgetResult.RESULT_BOUND, "bound " + session.phone));
        } else {
            callback.onFinish(new WebBindWidgetResult(WebBindWidgetResult.RESULT_NOT_LOGGED_IN, "not logged in"));
        }
    }

    /**
     * The user signed in with this phone number on the login page. uid and bduss are the same for the same
     * number, so a backend sees one account per phone; the bduss reads "bduss.&lt;phone&gt;.&lt;uid&gt;".
     */
    void completeLogin(Activity page, String phone) {
        SapiAccount account = new SapiAccount();
        account.phone = phone;
        account.displayname = phone;
        account.uid = UUID.nameUUIDFromBytes(("passport:" + phone).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        account.bduss = "bduss." + phone + "." + account.uid;
        WebAuthListener listener = takeListener();
        if (listener != null) {
            listener.beforeSuccess(account);
        }
        SapiAccountManager.getInstance().setSession(account);
        if (listener != null) {
            listener.onSuccess(new WebAuthResult(page, WebAuthResult.RESULT_OK, "ok"));
        }
    }

    /** The user left the login page without signing in. */
    void cancelLogin(Activity page) {
        WebAuthListener listener = takeListener();
        if (listener != null) {
            listener.onFailure(new WebAuthResult(page, WebAuthResult.RESULT_CANCELED, "canceled"));
        }
    }

    private synchronized WebAuthListener takeListener() {
        WebAuthListener listener = pendingListener;
        pendingListener = null;
        return listener;
    }
}
