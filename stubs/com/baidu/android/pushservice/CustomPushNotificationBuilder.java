// Stand-in for the push SDK's custom notification builder (com.baidu.android.pushservice.CustomPushNotificationBuilder).
// Takes the layout, ids and notification settings the app gives it; no notification is built here.
package com.baidu.android.pushservice;

public class CustomPushNotificationBuilder {
    public CustomPushNotificationBuilder(int layoutId, int iconId, int titleId, int textId) {
    }

    public void setLayoutDrawable(int drawableId) {
    }

    public void setStatusbarIcon(int icon) {
    }

    public void setNotificationFlags(int flags) {
    }

    public void setNotificationDefaults(int defaults) {
    }

    public void setNotificationSound(String sound) {
    }
}
