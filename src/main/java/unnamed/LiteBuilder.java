package unnamed;

/**
 * A message builder that can be copied and names the message type it builds.
 */
public interface LiteBuilder extends Cloneable {
    /** The default message of the type this builder builds. */
    ProtoMessage getDefaultInstanceForType();
}
