// Stand-in for the Yandex mobile ads SDK, which no registry serves: a loaded ad (none is ever made here).
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;

public interface InterstitialAd {
    void setAdEventListener(InterstitialAdEventListener listener);

    void show(Activity activity);
}
