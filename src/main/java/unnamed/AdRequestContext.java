package unnamed;

/**
 * The context an ad request is made in.
 */
public final class AdRequestContext {
}
