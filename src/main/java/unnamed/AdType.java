package unnamed;

/**
 * The ad formats MainActivity can turn on.
 */
public enum AdType {
    OPEN_AD,
    REWARDED,
    BANNER,
    INTERSTITIAL
}
