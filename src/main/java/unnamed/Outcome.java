package unnamed;

/**
 * The first half of a ResultPair: what a request came to.
 */
public interface Outcome {
}
