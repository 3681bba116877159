// Stand-in for the Yandex mobile ads SDK, which no registry serves: no ad ever loads: every load reports
// no fill to its listener.
package com.yandex.mobile.ads.appopenad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

public final class AppOpenAdLoader {
    private AppOpenAdLoadListener listener;

    public AppOpenAdLoader(Context context) {
    }

    public void setAdLoadListener(AppOpenAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loadAd(request, listener);
    }

    public void loadAd(AdRequest request, AppOpenAdLoadListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(AdRequestError.noFill()));
        }
    }

    public void cancelLoading() {
    }
}
