// Stand-in for the Yandex mobile ads SDK, which no registry serves: an error while showing an ad.
package com.yandex.mobile.ads.common;

public final class AdError {
    private final String description;

    public AdError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
