package unnamed;

import com.belromex.autodafe.AutodafeBridge;
import com.belromex.qute.ui.PremiumActivity;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Whether ads may run. No ads with premium; a placement is enabled only once consent lets the app
 * request ads.
 */
public final class AdPolicy {
    private AdPolicy() {
    }

    /** Ads in general (placement null) or one placement are allowed: not for premium users. */
    public static boolean isAllowed(String placement) {
        return !PremiumActivity.hasPremium();
    }

    /** The placement is allowed and the consent information lets the app request ads. */
    public static boolean isEnabled(String placement) {
        if (!isAllowed(placement)) {
            return false;
        }
        try {
            return UserMessagingPlatform.getConsentInformation(AutodafeBridge.instance()).canRequestAds();
        } catch (Exception e) {
            return false;
        }
    }
}
