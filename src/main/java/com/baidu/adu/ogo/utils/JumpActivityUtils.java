package com.baidu.adu.ogo.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.adu.ogo.login.LoginManager;
import com.blankj.utilcode.util.AppUtils;

import io.dcloud.PandoraEntry;

/**
 * Where the app goes after the welcome and consent screens.
 */
public class JumpActivityUtils {

    /**
     * A saved login opens the uni-app host; without one the login starts.
     */
    public static void jumpLoginOrUniApp(Activity activity) {
        if (TextUtils.isEmpty(LoginManager.getInstance().getToken())) {
            LoginManager.getInstance().startLogin(activity);
        } else {
            activity.startActivity(new Intent(activity, PandoraEntry.class));
        }
    }

    /**
     * Starts the app again from its launcher, so a changed environment is read anew.
     */
    public static void reStartApp() {
        AppUtils.relaunchApp(true);
    }
}
