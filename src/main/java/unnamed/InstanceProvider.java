package unnamed;

/**
 * Makes an instance on request.
 */
public interface InstanceProvider {
    Object get();
}
