package unnamed;

/**
 * Marks an entry of a media item's metadata (the ID3-style frames built on LabeledValue). It adds
 * no members: callers only need the type.
 */
public interface Describable {
}
