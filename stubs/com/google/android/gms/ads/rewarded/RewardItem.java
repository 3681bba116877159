// Stand-in for the Google mobile ads SDK, which no registry serves: the reward of a watched ad.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
