package com.pritero.pritero;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

public class MyNotificationManager
{
    private Context mCtx;
    /**
     * Lazily created singleton. The first caller's context is kept for the life of the process,
     * and later context arguments are ignored.
     */
    private static MyNotificationManager mInstance;

    private MyNotificationManager(Context context)
    {
        mCtx = context;
    }

    public static synchronized MyNotificationManager getInstance(Context context)
    {
        if (mInstance == null)
        {
            mInstance = new MyNotificationManager(context);
        }
        return mInstance;
    }

    //Builds and shows a notification with the given title and body
    public void displayNotification(String title, String body)
    {
        // On Android 8 and above a notification is shown only if a channel with this id exists.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mCtx, Common.CHANNEL_ID)
                        .setSmallIcon(R.drawable.app_logo)
                        .setContentTitle(title)
                        .setContentText(body);

        Intent resultIntent = new Intent(mCtx, MainActivity.class); //An intent for opening the app on clicking the notification
        // Request code 0 plus FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, which is updated each time.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mCtx, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT); //A pending intent for opening app on notification click
        mBuilder.setContentIntent(resultPendingIntent);

        //Finally we have to notify the user with the notification
        NotificationManager mNotifyMgr = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        if(mNotifyMgr != null)
            mNotifyMgr.notify(1, mBuilder.build());
    }
}
