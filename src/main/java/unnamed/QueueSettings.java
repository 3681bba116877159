package unnamed;

/** The ad request a queue of adapter loads serves. */
public final class QueueSettings {
    public final String adUnit;

    public QueueSettings(String adUnit) {
        this.adUnit = adUnit;
    }
}
