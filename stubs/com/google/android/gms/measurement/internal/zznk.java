// Stand-in for the Google Play services measurement SDK, which no registry serves: one queued upload batch as handed
// to the client.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public final class zznk {
    public final long a;
    /** The batch's bytes. */
    public byte[] d;
    public final String b;
    public final Bundle c;
    public final int e;
    public final long f;
    public final String g;
    /** A readable form of the batch, set only when verbose logging is on. */
    public String i;

    public zznk(long rowId, byte[] data, String url, Bundle headers, int uploadType, long timestamp, String text) {
        this.a = rowId;
        this.d = data;
        this.b = url;
        this.c = headers;
        this.e = uploadType;
        this.f = timestamp;
        this.g = text;
    }
}
