/*
 * Groups static helpers: a kept stub that always throws, a key from XOR-ing a constant with a
 * string hash, and an optional marker.
 */
package com.google.android.gms.common.api.internal;

import androidx.annotation.Keep;
import c.b.a.c.n.SdkConfigHolder;
import unnamed.Hasher;

public class LifecycleCallback {
    public static int BASE_VALUE = 68;

    @Keep
    private static LifecycleFragment getChimeraLifecycleFragmentImpl(h_2 lifecycleHost) {
        throw new IllegalStateException("Method not available in SDK.");
    }

    public static int computeKey() {
        return 0xffe536d7 ^ Hasher.hash((Object) "\u06e8\u06e2\u06df");
    }

    public static String getSdkMarker() {
        // Null whenever the configuration count is zero or below.
        return SdkConfigHolder.getConfigCount() > 0 ? "\u06e6\u06e0\u06e1" : null;
    }
}
