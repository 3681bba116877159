package unnamed;

/**
 * Supplies a dependency.
 */
public interface DependencySource {
    Object get();
}
