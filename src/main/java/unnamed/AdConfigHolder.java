/*
 * Holds the ad host, store, context and two retry delays, all set once by init. The started flag
 * makes every later init call return without touching any field.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AdConfigHolder {

    public final AtomicBoolean started = new AtomicBoolean(false);

    public final AtomicBoolean ready = new AtomicBoolean(false);

    public AdHost host;
    public AdStore store;
    public Context context;

    public long retryDelay = -1;

    public long maxRetryDelay = -1;

    public final void init(AdHost host, AdStore store, Context context) {
        // getAndSet flips started atomically, so only the first caller across all threads goes on
        // to assign the fields.
        if (this.started.getAndSet(true)) return;

        this.host = host;
        this.store = store;
        this.retryDelay = ((Long) ClientConfig.INSTANCE.flags.get(ConfigFlags.retryDelay)).longValue();
        this.maxRetryDelay = ((Long) ClientConfig.INSTANCE.flags.get(ConfigFlags.maxRetryDelay)).longValue();
        this.context = context;
    }
}
