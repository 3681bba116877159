package unnamed;

/** Told how a rewarded interstitial ad load ended. */
public interface RewardedInterstitialLoadCallback extends AdLoadCallback {
}
