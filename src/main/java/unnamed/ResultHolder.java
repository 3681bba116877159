package unnamed;

/** Holds the listener group a config update is reported to; null while nothing listens. */
public final class ResultHolder {
    public volatile Object group;
}
