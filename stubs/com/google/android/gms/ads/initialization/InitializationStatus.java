// Stand-in for the Google mobile ads SDK, which no registry serves: the adapters' states (none here).
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, Object> getAdapterStatusMap();
}
