package unnamed;

/**
 * Continues with the result of a task that succeeded.
 */
public interface SuccessHandler {
    Object onSuccess(Object result);
}
