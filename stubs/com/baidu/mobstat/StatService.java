// Stand-in for the mobile statistics SDK (com.baidu.mobstat.StatService).
// Plain: nothing is reported anywhere; calls are written to the log when debug is on.
package com.baidu.mobstat;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.HashMap;

public class StatService {
    private static final String TAG = "StatService";
    private static volatile String appKey;
    private static volatile boolean debugOn;

    private StatService() {
    }

    /**
     * Only start echoes the key, into the debug log; the real service uses it to attribute reports
     * to the app.
     */
    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void setAppChannel(Context context, String channel, boolean withManifest) {
        log("channel " + channel);
    }

    public static void setAuthorizedState(Context context, boolean authorized) {
        log("authorized " + authorized);
    }

    /** The id this device reports under: the device's ANDROID_ID. */
    public static String getTestDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void start(Context context) {
        log("start, app key " + appKey);
    }

    public static void onEvent(Context context, String eventId, String label, int acc,
                               HashMap<String, String> attributes) {
        log("event " + eventId + " " + label + " " + acc + " " + attributes);
    }

    public static void onPageStart(Context context, String pageName) {
        log("page start " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        log("page end " + pageName);
    }

    private static void log(String message) {
        if (debugOn) {
            Log.d(TAG, message);
        }
    }
}
