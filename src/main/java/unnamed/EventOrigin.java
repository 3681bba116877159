package unnamed;

/** Where a logged event came from. */
public enum EventOrigin {
    DEFAULT
}
