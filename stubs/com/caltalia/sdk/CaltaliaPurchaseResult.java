// Stand-in for the Caltalia paywall SDK, which no registry serves: a purchase or restore result.
package com.caltalia.sdk;

public final class CaltaliaPurchaseResult {
    private final CaltaliaError error;

    public CaltaliaPurchaseResult(CaltaliaError error) {
        this.error = error;
    }

    public CaltaliaError getError() {
        return error;
    }
}
