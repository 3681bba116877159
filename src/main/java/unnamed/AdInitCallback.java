/*
 * Listener for the end of Google ads SDK initialization: it marks the network "google" ready in
 * the shared init task, whose latch counts down once per network name.
 */
package unnamed;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Tells the init task that the Google ads SDK finished initializing. */
public final class AdInitCallback implements OnInitializationCompleteListener {
    public final Runnable launcher;
    public final AdAdapterInitTask task;

    public AdInitCallback(Runnable launcher, AdAdapterInitTask task) {
        this.launcher = launcher;
        this.task = task;
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        task.onNetworkReady("google");
    }
}
