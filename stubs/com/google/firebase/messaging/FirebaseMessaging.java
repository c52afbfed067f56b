package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Firebase Cloud Messaging: it records this app's topic subscriptions, and
 * sendToTopic stands for the push server. No Firebase server is asked.
 */
public class FirebaseMessaging {
    static final String MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    private static FirebaseMessaging instance;
    private final Set<String> topics = new HashSet<>();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    /**
     * The push server's side: a notification sent to topic starts the app's messaging service with
     * it when the app has subscribed to that topic, and does nothing otherwise.
     */
    public static void sendToTopic(Context context, String topic, String title, String body) {
        Intent intent = new Intent(MESSAGING_EVENT).setPackage(context.getPackageName());
        ResolveInfo service = context.getPackageManager().resolveService(intent, 0);
        if (!getInstance().topics.contains(topic) || service == null) return;
        context.startService(intent.setClassName(service.serviceInfo.packageName, service.serviceInfo.name)
                .putExtra(RemoteMessage.TITLE, title).putExtra(RemoteMessage.BODY, body));
    }
}
