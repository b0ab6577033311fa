// Stand-in for Baidu push: a local push service; binding, tags and messages are answered by broadcasts to the app's PushMessageReceiver.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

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

    private static Intent receiveIntent(Context context, String method, int errorCode) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName());
        intent.putExtra("method", method);
        intent.putExtra("error_msg", errorCode);
        intent.putExtra("request_id", String.valueOf(++requestCount));
        return intent;
    }
}
