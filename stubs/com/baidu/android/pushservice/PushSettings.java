// Stand-in for the push SDK's settings (com.baidu.android.pushservice.PushSettings).
package com.baidu.android.pushservice;

public class PushSettings {
    private PushSettings() {
    }

    public static void enableDebugMode(boolean enable) {
    }
}
