package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * The base of the ad loaders. No ad is ever served here: every load reports "no fill" (code 3) to
 * its callback on the main thread.
 */
public abstract class AdLoader {
    public static final int ERROR_CODE_NO_FILL = 3;
    public final Context context;
    public final String adUnitId;

    protected AdLoader(Context context, String adUnitId) {
        if (context == null) {
            throw new IllegalStateException("Context cannot be null.");
        }
        this.context = context;
        this.adUnitId = adUnitId;
    }

    protected final void reportNoFill(final AdLoadCallback callback) {
        final Bundle error = new Bundle();
        error.putInt("code", ERROR_CODE_NO_FILL);
        error.putString("message", "No fill.");
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(error));
    }
}
