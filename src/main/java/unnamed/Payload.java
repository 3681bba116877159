package unnamed;

/**
 * The second half of a ResultPair: the data a request's result carries.
 */
public interface Payload {
}
