// Stand-in for Baidu push: a local push service; binding, tags and messages are answered by broadcasts to the app's PushMessageReceiver.
package com.baidu.android.pushservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class PushManager {

    /** error_msg sent when the work was not started (no api key, or tags asked before startWork). */
    private static final int ERROR_NOT_STARTED = 1;

    private static final Set<String> tags = new LinkedHashSet<>();
    private static final Map<Integer, PushNotificationBuilder> builders = new HashMap<>();
    private static final Random random = new Random();
    private static String appId;
    private static String userId;
    private static String channelId;
    private static int requestCount;

    /** Binds with a locally made app id, user id and channel id, then sends method_bind. */
    public static synchronized void startWork(Context context, int loginType, String apiKey) {
        int errorCode = 0;
        if (apiKey == null || apiKey.isEmpty()) {
            errorCode = ERROR_NOT_STARTED;
        } else if (channelId == null) {
            // Unlike Baidu's service, which gets these ids from its servers, this stub makes them
            // on the device. The app id is a hash of the api key and the user and channel ids are
            // random. They are kept until stopWork, so later calls send the same ids.
            appId = String.valueOf(Math.abs(apiKey.hashCode()));
            userId = String.valueOf(Math.abs(random.nextLong()));
            channelId = String.valueOf(Math.abs(random.nextLong()));
        }
        Intent intent = receiveIntent(context, "method_bind", errorCode);
        intent.putExtra("appid", appId);
        intent.putExtra("user_id", userId);
        intent.putExtra("channel_id", channelId);
        context.sendBroadcast(intent);
    }

    /** Forgets the binding and the tags, then sends method_unbind. */
    public static synchronized void stopWork(Context context) {
        appId = null;
        userId = null;
        channelId = null;
        tags.clear();
        context.sendBroadcast(receiveIntent(context, "method_unbind", 0));
    }

    public static synchronized void setNotificationBuilder(Context context, int id, PushNotificationBuilder builder) {
        builders.put(id, builder);
    }

    public static synchronized void setTags(Context context, List<String> newTags) {
        boolean bound = channelId != null;
        if (bound) {
            tags.addAll(newTags);
        }
        Intent intent = receiveIntent(context, "method_set_tags", bound ? 0 : ERROR_NOT_STARTED);
        intent.putStringArrayListExtra("success_tags", bound ? new ArrayList<>(newTags) : new ArrayList<String>());
        intent.putStringArrayListExtra("fail_tags", bound ? new ArrayList<String>() : new ArrayList<>(newTags));
        context.sendBroadcast(intent);
    }

    public static synchronized void listTags(Context context) {
        boolean bound = channelId != null;
        Intent intent = receiveIntent(context, "method_listtags", bound ? 0 : ERROR_NOT_STARTED);
        intent.putStringArrayListExtra("tags", new ArrayList<>(tags));
        context.sendBroadcast(intent);
    }

    /**
     * The stand-in's way to push: sends a pass-through message (the MESSAGE broadcast) to the
     * app's PushMessageReceiver, which gets it in onMessage.
     */
    public static void deliverMessage(Context context, String message, String customContent) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(context.getPackageName());
        intent.putExtra("message_string", message);
        intent.putExtra("custom_content", customContent);
        context.sendBroadcast(intent);
    }

    /**
     * The stand-in's way to push a notification: posts it as the push service would, tells the app's receiver it
     * arrived, and a tap on it sends the click to the receiver.
     */
    public static void deliverNotification(Context context, String title, String description, String customContent) {
        Intent click = notificationIntent(context, PushMessageReceiver.ACTION_CLICK, title, description, customContent);
        int id = ++requestCount;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder notification;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("push", "push", NotificationManager.IMPORTANCE_DEFAULT));
            notification = new Notification.Builder(context, "push");
        } else {
            notification = new Notification.Builder(context);
        }
        // This stub uses only the status bar icon, from whichever registered builder the HashMap
        // yields first. Baidu's service picks the builder by its id, and here layouts, sounds,
        // flags and defaults are ignored.
        PushNotificationBuilder builder = builders.isEmpty() ? null : builders.values().iterator().next();
        int icon = builder != null && builder.statusbarIcon != 0 ? builder.statusbarIcon : context.getApplicationInfo().icon;
        manager.notify(id, notification.setSmallIcon(icon).setContentTitle(title).setContentText(description).setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, click, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build());
        context.sendBroadcast(notificationIntent(context, PushMessageReceiver.ACTION_ARRIVED, title, description, customContent));
    }

    private static Intent notificationIntent(Context context, String action, String title, String description, String customContent) {
        return new Intent(action).setPackage(context.getPackageName()).putExtra("notification_title", title)
                .putExtra("notification_content", description).putExtra("extra_extra_custom_content", customContent);
    }

    private static Intent receiveIntent(Context context, String method, int errorCode) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName());
        intent.putExtra("method", method);
        intent.putExtra("error_msg", errorCode);
        intent.putExtra("request_id", String.valueOf(++requestCount));
        return intent;
    }
}
