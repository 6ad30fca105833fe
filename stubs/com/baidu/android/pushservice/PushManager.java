// Stand-in for the push SDK's entry point (com.baidu.android.pushservice.PushManager).
// Plain: no push server is reached. startWork binds at once and tells the app's receivers through the
// ACTION_BIND broadcast of PushMessageReceiver; the other settings are accepted.
package com.baidu.android.pushservice;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class PushManager {
    private static volatile boolean started;

    private PushManager() {
    }

    /**
     * Any apiKey binds here with error code 0 and a channel id of "channel-" plus the ANDROID_ID,
     * whereas the real SDK gets its ids from the push server.
     */
    public static void startWork(Application application, int loginType, String apiKey) {
        started = true;
        String deviceId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        Intent intent = new Intent(PushMessageReceiver.ACTION_BIND)
                .setPackage(application.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0)
                .putExtra(PushMessageReceiver.EXTRA_APP_ID, apiKey)
                .putExtra(PushMessageReceiver.EXTRA_USER_ID, deviceId)
                .putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, "channel-" + deviceId)
                .putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, String.valueOf(System.currentTimeMillis()));
        application.sendBroadcast(intent);
    }

    public static boolean isPushEnabled(Application application) {
        return started;
    }

    public static void setNotificationBuilder(Application application, int id, CustomPushNotificationBuilder builder) {
    }

    public static void setPushBackStatus(Application application, boolean background) {
    }

    public static void enableHuaweiProxy(Application application, boolean enable) {
    }

    public static void enableVivoProxy(Application application, boolean enable) {
    }

    public static void enableXiaomiProxy(Application application, boolean enable, String appId, String appKey) {
    }

    public static void enableMeizuProxy(Application application, boolean enable, String appId, String appKey) {
    }

    public static void requestOppoNotification(Context context) {
    }
}
