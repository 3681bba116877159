// Stand-in for the Caltalia paywall SDK, which no registry serves: one owned non-renewing product.
package com.caltalia.sdk.domain;

public final class CaltaliaNonRenewingPurchase {
    private final String productId;
    private final boolean active;
    private final boolean consumable;

    public CaltaliaNonRenewingPurchase(String productId, boolean active, boolean consumable) {
        this.productId = productId;
        this.active = active;
        this.consumable = consumable;
    }

    public String getProductId() {
        return productId;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isConsumable() {
        return consumable;
    }
}
