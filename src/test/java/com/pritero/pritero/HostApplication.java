package com.pritero.pritero;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The app under Robolectric, with the two things its host lacks. The phone's system holds the
 * sticky CONNECTIVITY_ACTION broadcast, so a receiver registered for it gets the current state at
 * once. Media info for the raw sounds, so MediaPlayer.create gives a player as a phone does.
 * Each lasts an hour, longer than any test waits, because Robolectric's player re-queues a
 * looping sound's events twice at each loop.
 */
public class HostApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(3600 * 1000, 0);
            }
        });
    }
}
