/*
 * Bridges the ads SDK's initialization listener to AdAdapterInitTask: when the SDK reports
 * completion, the task is told that this network is ready.
 */
package unnamed;

import com.yandex.mobile.ads.common.InitializationListener;

/** Tells the init task that the Yandex ads SDK finished initializing. */
public final class YandexInitCallback implements InitializationListener {
    public final Runnable launcher;
    public final AdAdapterInitTask task;
    public final byte kind;

    public YandexInitCallback(Runnable launcher, AdAdapterInitTask task, byte kind) {
        this.launcher = launcher;
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void onInitializationCompleted() {
        task.onNetworkReady("yandex");
    }
}
