// Stand-in for the Google Play services measurement SDK, which no registry serves: one event with its parameters.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public final class zzba {
    public final String a;
    public final Bundle b;
    public final String c;
    public final long d;

    public zzba(String name, Bundle params, String origin, long timestamp) {
        this.a = name;
        this.b = params;
        this.c = origin;
        this.d = timestamp;
    }
}
