package unnamed;

/**
 * Turns a successful result into the next value.
 */
public interface ResultContinuation {
    Object onSuccess(Object o);
}
