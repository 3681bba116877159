package unnamed;

/**
 * Made first in the AdManager constructor: the ad show state of a new screen starts clear (no ad
 * counts as showing).
 */
public final class ManagerInitializer {
    public final AdManager manager;

    public ManagerInitializer(AdManager manager) {
        this.manager = manager;
        manager.adShowing2 = false;
    }
}
