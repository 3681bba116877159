// Stand-in for the Yandex mobile ads SDK, which no registry serves: the reward of a watched ad.
package com.yandex.mobile.ads.rewarded;

public interface Reward {
    int getAmount();

    String getType();
}
