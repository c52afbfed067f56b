package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads interstitial. loadAd makes it loaded and reports onAdLoaded
 * on the main thread; show() plays a watched ad's events, onAdOpened then onAdClosed, and uses
 * the ad up. No ad server is asked.
 */
public class InterstitialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AdListener listener = new AdListener() {};
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        main.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdOpened();
                listener.onAdClosed();
            }
        });
    }
}
