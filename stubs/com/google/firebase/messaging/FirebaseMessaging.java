package com.google.firebase.messaging;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Firebase Cloud Messaging: it records this app's topic subscriptions. No Firebase
 * server is asked.
 */
public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final Set<String> topics = new HashSet<>();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }
}
