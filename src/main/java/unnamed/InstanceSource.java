package unnamed;

/**
 * Supplies an instance.
 */
public interface InstanceSource {
    Object get();
}
