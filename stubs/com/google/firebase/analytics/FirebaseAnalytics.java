package com.google.firebase.analytics;

import android.content.Context;

/** Stand-in for Firebase Analytics: nothing is logged or sent. */
public class FirebaseAnalytics {

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }
}
