package unnamed;

/**
 * Starts an ads SDK off the UI thread and then posts the waiting load task: kind 4 AdMob (sets
 * sdkReady), kind 5 Yandex (sets consentReady). A failing start is dropped; the loads then never
 * run.
 */
public final class AdInitTask implements Runnable {
    public final byte kind;
    public final AdManager manager;
    public final Runnable next;
    public final boolean flag;

    public AdInitTask(byte kind, AdManager manager, Runnable next, boolean flag) {
        this.kind = kind;
        this.manager = manager;
        this.next = next;
        this.flag = flag;
    }

    @Override
    public final void run() {
        try {
            if (kind == 4) {
                com.google.android.gms.ads.MobileAds.initialize(manager.context, status -> {
                    AdManager.sdkReady = true;
                    manager.handler.post(next);
                });
            } else {
                com.yandex.mobile.ads.common.MobileAds.initialize(manager.context, () -> {
                    AdManager.consentReady = true;
                    manager.handler.post(next);
                });
            }
        } catch (Exception ignored) {
        }
    }
}
