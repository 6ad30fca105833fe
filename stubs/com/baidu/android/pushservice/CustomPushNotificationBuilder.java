// Stand-in for the push SDK's custom notification builder (com.baidu.android.pushservice.CustomPushNotificationBuilder).
// Keeps the layout, ids and notification settings the app gives it.
package com.baidu.android.pushservice;

public class CustomPushNotificationBuilder {
    private final int layoutId;
    private final int iconId;
    private final int titleId;
    private final int textId;
    private int layoutDrawable;
    private int statusbarIcon;
    private int notificationFlags;
    private int notificationDefaults;
    private String notificationSound;

    public CustomPushNotificationBuilder(int layoutId, int iconId, int titleId, int textId) {
        this.layoutId = layoutId;
        this.iconId = iconId;
        this.titleId = titleId;
        this.textId = textId;
    }

    public void setLayoutDrawable(int drawableId) {
        layoutDrawable = drawableId;
    }

    public void setStatusbarIcon(int icon) {
        statusbarIcon = icon;
    }

    public void setNotificationFlags(int flags) {
        notificationFlags = flags;
    }

    public void setNotificationDefaults(int defaults) {
        notificationDefaults = defaults;
    }

    public void setNotificationSound(String sound) {
        notificationSound = sound;
    }
}
