package unnamed;

/**
 * A kind-tagged marker object.
 */
public final class Marker {
    public final byte type;

    public Marker(byte type) {
        this.type = type;
    }
}
