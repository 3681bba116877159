package unnamed;

/**
 * The primitive of a key held only in its proto form (ProtoBackedKey).
 */
public final class LegacyPrimitive {
}
