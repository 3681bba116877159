// Stand-in for the Google mobile ads SDK, which no registry serves: the ad cache key settings.
package com.google.android.gms.internal.ads;

public final class zzfof {
}
