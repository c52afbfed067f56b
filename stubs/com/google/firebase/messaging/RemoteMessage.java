package com.google.firebase.messaging;

import android.os.Bundle;

/** Stand-in for a pushed message: its notification's title and body. */
public class RemoteMessage {
    static final String TITLE = "title";
    static final String BODY = "body";
    private final Bundle data;

    RemoteMessage(Bundle data) {
        this.data = data;
    }

    /**
     * Never null here, unlike Firebase, which gives null for data-only messages.
     */
    public Notification getNotification() {
        return new Notification(data.getString(TITLE), data.getString(BODY));
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
