package unnamed;

/**
 * Makes components on request.
 */
public final class ComponentFactory {
}
