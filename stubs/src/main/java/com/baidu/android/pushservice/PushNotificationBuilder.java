// Stand-in for Baidu push: notification look shared by the builders (the stand-in uses the status bar icon).
package com.baidu.android.pushservice;

public abstract class PushNotificationBuilder {

    protected int notificationFlags;
    protected int notificationDefaults;
    protected int statusbarIcon;
    protected String notificationSound;

    public void setNotificationFlags(int flags) {
        notificationFlags = flags;
    }

    public void setNotificationDefaults(int defaults) {
        notificationDefaults = defaults;
    }

    public void setStatusbarIcon(int icon) {
        statusbarIcon = icon;
    }

    public void setNotificationSound(String sound) {
        notificationSound = sound;
    }
}
