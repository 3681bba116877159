package com.caltalia.sdk;

import androidx.appcompat.app.b_2;

/**
 * Declaration order fixes each constant's ordinal and the order of values() and getEntries().
 */
public enum CaltaliaProductsStatus {
    none,
    loading,
    loaded,
    failed;

    public static ae.a_2 getEntries() {
        return $ENTRIES;
    }

    private static final ae.a_2 $ENTRIES;
    static {
        $ENTRIES = b_2.t(values());
    }
}
