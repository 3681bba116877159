package unnamed;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/** Waits for each ad network's initialization; ConfigLauncher kinds 4 and 5 start them. */
public final class AdAdapterInitTask {
    public final Set<String> readyNetworks = ConcurrentHashMap.newKeySet();
    public final CountDownLatch remaining;

    public AdAdapterInitTask(int networks) {
        this.remaining = new CountDownLatch(networks);
    }

    /** A network finished initializing; counted once per network. */
    public void onNetworkReady(String network) {
        if (readyNetworks.add(network)) {
            remaining.countDown();
        }
    }
}
