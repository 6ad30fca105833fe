// Stand-in for the passport sign-in SDK's account manager (com.baidu.sapi2.SapiAccountManager).
// Holds the signed-in session (kept in the app's SharedPreferences, so it survives a restart like a real
// sign-in) and tells the global callback when it changes; logout clears it.
package com.baidu.sapi2;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.sapi2.callback.GlobalCallback;

public class SapiAccountManager {
    private static final String PREFS = "passport_session";
    private static final SapiAccountManager INSTANCE = new SapiAccountManager();
    private static volatile GlobalCallback globalCallback;

    private SapiConfiguration configuration;
    private SapiAccount session;

    private SapiAccountManager() {
    }

    public static SapiAccountManager getInstance() {
        return INSTANCE;
    }

    public static void setGlobalCallback(GlobalCallback callback) {
        globalCallback = callback;
    }

    public synchronized void init(SapiConfiguration configuration) {
        this.configuration = configuration;
        SharedPreferences prefs = prefs();
        String bduss = prefs == null ? null : prefs.getString("bduss", null);
        if (bduss != null) {
            SapiAccount account = new SapiAccount();
            account.bduss = bduss;
            account.uid = prefs.getString("uid", null);
            account.displayname = prefs.getString("displayname", null);
            account.phone = prefs.getString("phone", null);
            session = account;
        } else {
            session = null;
        }
    }

    /** The signed-in account, or null when signed out. */
    public synchronized SapiAccount getSession() {
        return session;
    }

    public synchronized boolean isLogin() {
        return session != null;
    }

    public void logout() {
        SapiAccount old;
        synchronized (this) {
            old = session;
            session = null;
            save(null);
        }
        GlobalCallback callback = globalCallback;
        if (old != null && callback != null) {
            callback.onLogoutSuccess(old);
            callback.onLoginStatusChange();
        }
    }

    /** Makes the account the session (called by the login page when the user has signed in). */
    void setSession(SapiAccount account) {
        synchronized (this) {
            session = account;
            save(account);
        }
        GlobalCallback callback = globalCallback;
        if (callback != null) {
            callback.onLoginStatusChange();
        }
    }

    private SharedPreferences prefs() {
        return configuration == null || configuration.context == null ? null
                : configuration.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void save(SapiAccount account) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        if (account == null) {
            prefs.edit().clear().apply();
        } else {
            prefs.edit().putString("bduss", account.bduss).putString("uid", account.uid)
                    .putString("displayname", account.displayname).putString("phone", account.phone).apply();
        }
    }
}
