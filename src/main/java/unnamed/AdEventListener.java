package unnamed;

/**
 * Hears ad events with two extra strings.
 */
public interface AdEventListener {
    void onAdEvent(AdEvent event, String first, String second);
}
