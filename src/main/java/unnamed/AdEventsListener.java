/*
 * Callbacks that a listener receives for an ad's lifecycle: load, failure, show, click,
 * impression, video end, reward and request details.
 */
package unnamed;

import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zze;

public interface AdEventsListener extends IInterface{
    void onAdLoaded();

    void onAdFailed(int errorCode);

    void onVideoEnd();

    void onRewarded();

    void onAdShown();

    void onAdDismissed();

    void onAdClicked();

    void onAdImpression();

    void onAdRequest(zze details);
}
