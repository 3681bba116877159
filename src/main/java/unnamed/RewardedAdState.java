package unnamed;

/**
 * The state of a rewarded ad: whether its reward is still to be shown.
 */
public final class RewardedAdState {
    public boolean rewardShowPending;
}
