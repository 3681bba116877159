// Stand-in for the Yandex mobile ads SDK, which no registry serves: a loaded ad (none is ever made here).
package com.yandex.mobile.ads.rewarded;

import android.app.Activity;

public interface RewardedAd {
    void setAdEventListener(RewardedAdEventListener listener);

    void show(Activity activity);
}
