// Stand-in for the Google Play services measurement SDK, which no registry serves: the options of a request for
// queued upload batches.
package com.google.android.gms.measurement.internal;

import java.util.List;

public final class zznm {
    /** The upload types the client can send; empty for all. */
    public final List<Integer> a;

    public zznm(List<Integer> uploadTypes) {
        this.a = uploadTypes;
    }
}
