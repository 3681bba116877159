// Stand-in for the Yandex mobile ads SDK, which no registry serves: a loaded ad (none is ever made here).
package com.yandex.mobile.ads.appopenad;

import android.app.Activity;

public interface AppOpenAd {
    void setAdEventListener(AppOpenAdEventListener listener);

    void show(Activity activity);
}
