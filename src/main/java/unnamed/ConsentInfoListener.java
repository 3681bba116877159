package unnamed;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Consent information is up to date: the consent form shows when it is required, and ads go on
 * when consent lets the app request them.
 */
public final class ConsentInfoListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final AdManager manager;

    public ConsentInfoListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        if (!ActivityUtils.isActivityAlive(manager.activity)) {
            return;
        }
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(manager.activity, formError -> {
            ConsentInformation info = manager.consentInformation;
            if (info != null && info.canRequestAds() && ActivityUtils.isActivityAlive(manager.mainActivity)) {
                if (manager.rewardedEnabled && manager.admobRewardedAd == null && manager.yandexRewardedAd == null) {
                    if (manager.useYandex) manager.loadYandexRewarded();
                    else manager.loadRewardedAd();
                }
            }
        });
    }
}
