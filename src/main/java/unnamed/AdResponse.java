package unnamed;

/**
 * A loaded ad's response.
 */
public final class AdResponse {
}
