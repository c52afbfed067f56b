package com.pritero.pritero;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives the messages pushed to the language topic that MainActivity subscribes to, and shows
 * each one as a notification that opens the app.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        MyNotificationManager.getInstance(getApplicationContext())
                .displayNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
    }
}
