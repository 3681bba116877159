// Stand-in for the Caltalia paywall SDK, which no registry serves: an error with its billing code.
package com.caltalia.sdk;

public final class CaltaliaError {
    private final Integer errorCode;
    private final String description;

    public CaltaliaError(Integer errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public String description() {
        return description;
    }
}
