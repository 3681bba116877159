package unnamed;

/**
 * Kind 5, the rewarded wait limit: when no rewarded ad showed in time, a pending reward request
 * ends on the premium screen; otherwise only the loading dialog closes.
 */
public final class AdTask implements Runnable {
    public final byte kind;
    public final AdManager manager;

    public AdTask(AdManager manager, byte kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (manager.rewardRequested) {
            manager.openPremium();
        } else {
            manager.dismissLoading();
        }
    }
}
