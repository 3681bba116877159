/*
 * A Factory whose get builds a new ScheduledCollector on SharedExecutors.background. It wraps a
 * SignalCollector fed with a context, version info, signals and query info, each fetched fresh
 * from its provider on every call. The two constructors store the same four providers and differ
 * only in the variant byte, which get hands to SignalCollector as its last argument.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

public final class ServiceSupplier implements Factory {
    /**
     * Set to 0 by the five-argument constructor and to 1 by the four-argument one. It is final, so
     * get sees no other value.
     */
    public final byte variant;
    public final Provider contextProvider;
    public final Provider versionProvider;
    public final SignalsProvider dataProvider;
    public final Provider settingsProvider;

    /**
     * adapterInitInfo only selects this overload, which yields variant 0.
     */
    public ServiceSupplier(AdapterInitInfo adapterInitInfo, ContextProvider contextProvider0, VersionInfoProvider versionInfoProvider0, SignalsProvider signalsProvider0, QueryInfoProvider queryInfoProvider0) {
        this.variant = (byte) 0;
        this.contextProvider = contextProvider0;
        this.versionProvider = versionInfoProvider0;
        this.dataProvider = signalsProvider0;
        this.settingsProvider = queryInfoProvider0;
    }

    public ServiceSupplier(ContextProvider contextProvider1, VersionInfoProvider versionInfoProvider1, SignalsProvider signalsProvider1, QueryInfoProvider queryInfoProvider1) {
        this.variant = (byte) 1;
        this.contextProvider = contextProvider1;
        this.versionProvider = versionInfoProvider1;
        this.dataProvider = signalsProvider1;
        this.settingsProvider = queryInfoProvider1;
    }

    @Override
    public final Object get() {
        byte v = this.variant;
        Provider queryInfoProvider = this.settingsProvider;
        SignalsProvider signalsProvider = this.dataProvider;
        Provider versionInfoProvider = this.versionProvider;
        Provider contextSource = this.contextProvider;
        // The branches differ only in the byte passed to SignalCollector: 0 for case 0, 1 for
        // default.
        switch (v) {
            case 0:
                Context context2 = (Context) contextSource.get();
                // These casts cannot fail for non-null providers, because the constructors accept
                // only VersionInfoProvider and QueryInfoProvider for these fields.
                VersionInfoParcel version2 = ((VersionInfoProvider) versionInfoProvider).getVersionInfo();
                Signals signals2 = signalsProvider.getSignals();
                QueryInfo queryInfoGmsgs2 = ((QueryInfoProvider) queryInfoProvider).getQueryInfo();
                return new ScheduledCollector(new SignalCollector(context2, version2, signals2, queryInfoGmsgs2, (byte) 0), SharedExecutors.background);
            default:
                Context context = (Context) contextSource.get();
                VersionInfoParcel version = ((VersionInfoProvider) versionInfoProvider).getVersionInfo();
                Signals signals = signalsProvider.getSignals();
                QueryInfo queryInfoGmsgs = ((QueryInfoProvider) queryInfoProvider).getQueryInfo();
                return new ScheduledCollector(new SignalCollector(context, version, signals, queryInfoGmsgs, (byte) 1), SharedExecutors.background);
        }
    }
}
