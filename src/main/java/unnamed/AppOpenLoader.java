package unnamed;

import android.content.Context;

/** Loads an app open ad with the request and callback given at construction; it reports no fill. */
public final class AppOpenLoader extends AdLoader {
    private final Object request;
    private final AdLoadCallback callback;

    public AppOpenLoader(Context context, String adUnitId, Object request, AdLoadCallback callback) {
        super(context, adUnitId);
        this.request = request;
        this.callback = callback;
    }

    public void load() {
        reportNoFill(callback);
    }
}
