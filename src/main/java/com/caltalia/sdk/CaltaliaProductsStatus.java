/*
 * Defines four states, none through failed, and exposes them through getEntries as an EnumEntries
 * list built once from values().
 */
package com.caltalia.sdk;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CaltaliaProductsStatus {
    none,
    loading,
    loaded,
    failed;

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES;
    static {
        $ENTRIES = EnumEntriesKt.enumEntries(values());
    }
}
