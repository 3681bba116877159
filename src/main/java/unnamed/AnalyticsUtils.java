package unnamed;

import android.os.Bundle;

/**
 * Parameter bundles for analytics events.
 */
public final class AnalyticsUtils {
    private AnalyticsUtils() {
    }

    /** The screen or flow an event comes from, as "source". */
    public static Bundle sourceParams(String source) {
        return of("source", source);
    }

    public static Bundle of(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /** A purchase event: product, billing response (when there is one) and the detail id. */
    public static Bundle purchaseParams(String productId, Integer responseCode, String detail) {
        Bundle bundle = new Bundle();
        bundle.putString("product", productId);
        if (responseCode != null) bundle.putInt("code", responseCode);
        if (detail != null) bundle.putString("detail", detail);
        return bundle;
    }
}
