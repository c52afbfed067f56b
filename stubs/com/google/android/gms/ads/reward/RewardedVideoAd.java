package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the Google Mobile Ads rewarded video. loadAd makes it loaded and reports
 * onRewardedVideoAdLoaded on the main thread; show() plays a watched video's events, from opened
 * to closed with a coins reward in between, and uses the video up. No ad server is asked.
 */
public class RewardedVideoAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        main.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public void show() {
        if (!loaded || listener == null) return;
        loaded = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewarded(new RewardItem("coins"));
                listener.onRewardedVideoCompleted();
                listener.onRewardedVideoAdClosed();
            }
        });
    }

    public void resume(Context context) {
    }

    public void pause(Context context) {
    }

    public void destroy(Context context) {
        listener = null;
    }
}
