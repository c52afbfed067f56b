package com.google.android.gms.ads.reward;

/** Stand-in for the reward a watched video grants, named by its type. */
public class RewardItem {
    private final String type;

    public RewardItem(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
