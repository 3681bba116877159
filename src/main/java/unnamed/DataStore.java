package unnamed;

/**
 * The ads service's stored data.
 */
public final class DataStore {
}
