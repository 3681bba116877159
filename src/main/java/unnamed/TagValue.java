package unnamed;

/**
 * A named tag value.
 */
public final class TagValue {
    public final Object value;

    public TagValue(Object value) {
        this.value = value;
    }
}
