package unnamed;

/**
 * The engine an ad renders with; ads never load here, so it is only ever released.
 */
public class AdEngine extends Engine {
}
