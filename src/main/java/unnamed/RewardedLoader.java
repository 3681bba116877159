package unnamed;

import android.content.Context;

/** Loads a rewarded ad; it reports no fill. */
public final class RewardedLoader extends AdLoader {
    public RewardedLoader(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    public void load(Object request, AdLoadCallback callback) {
        reportNoFill(callback);
    }
}
