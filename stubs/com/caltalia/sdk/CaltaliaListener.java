// Stand-in for the Caltalia paywall SDK, which no registry serves: the listener set with
// Caltalia.setListener, told when the owned non-renewing purchases change.
package com.caltalia.sdk;

import com.caltalia.sdk.domain.CaltaliaNonRenewingPurchase;

import java.util.List;

public interface CaltaliaListener {
    void onNonRenewingPurchasesUpdated(List<CaltaliaNonRenewingPurchase> purchases);
}
