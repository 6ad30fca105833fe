// Stand-in for the push SDK's settings (com.baidu.android.pushservice.PushSettings).
package com.baidu.android.pushservice;

public class PushSettings {
    private static volatile boolean debugMode;

    private PushSettings() {
    }

    public static void enableDebugMode(boolean enable) {
        debugMode = enable;
    }
}
