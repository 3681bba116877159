/*
 * Submits an AdapterInitTask for the given context and version info, but only when flag Mf from
 * a24.e.c is true. It runs on tn4.a, or, when flag Of is set, on a new fixed pool sized by Pf that
 * is built on each call.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolLauncher {
    public final SettingsSource config;
    public final LogSink logger;

    public ThreadPoolLauncher(SettingsSource config, LogSink logger) {
        this.config = config;
        this.logger = logger;
    }

    public final void execute(Context context, VersionInfoParcel versionInfo) {
        q94 flag = t94.Mf;
        a24 client = a24.e;
        if (!((Boolean) client.c.a(flag)).booleanValue()) return;
        s94 flags = client.c;
        Executor unboundedPool = tn4.a;
        if (((Boolean) flags.a(t94.Of)).booleanValue()) {
            int threadSetting = ((Integer) flags.a(t94.Qf)).intValue();
            or4 threadPolicy = new or4(threadSetting);
            int poolSize = ((Integer) flags.a(t94.Pf)).intValue();
            // Core and maximum size are both Pf and the queue is unbounded, so at most Pf threads
            // run; the or4 value built from Qf is passed as the last argument.
            unboundedPool = new ThreadPoolExecutor(poolSize, poolSize,
                     10L, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadPolicy);
        }
        unboundedPool.execute(new AdapterInitTask(this, context, versionInfo, false, (byte) 19));
    }
}
