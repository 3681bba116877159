package unnamed;

import android.os.Bundle;

/** Measurement utilities: builds events and answers a client's callback with bytes under the key "r". */
public final class BundleSender extends BaseHolder {
    public BundleSender(MeasurementRuntime runtime) {
        super(runtime);
    }

    public void sendBundle(ResultCallback callback, byte[] bytes) {
        Bundle bundle = new Bundle();
        bundle.putByteArray("r", bytes);
        callback.deliver(bundle);
    }

    /** An event of the given name and parameters (copied), stamped with the wall-clock time. */
    public com.google.android.gms.measurement.internal.zzba buildEvent(String name, String originalName, Bundle params, String origin,
            long timeMillis, long elapsedMillis, boolean fromClient, EventOrigin eventOrigin) {
        Bundle copy = params != null ? new Bundle(params) : new Bundle();
        if (originalName != null && !originalName.equals(name)) {
            copy.putString("_o_name", originalName);
        }
        return new com.google.android.gms.measurement.internal.zzba(name, copy, origin, timeMillis);
    }
}
