package unnamed;

/**
 * An ad session.
 */
public final class AdSession {
}
