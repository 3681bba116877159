// Stand-in for the Google Play services measurement SDK, which no registry serves: the list of queued upload batches
// sent back to the client.
package com.google.android.gms.measurement.internal;

import java.util.List;

public final class zzno {
    public final List<zznk> a;

    public zzno(List<zznk> batches) {
        this.a = batches;
    }
}
