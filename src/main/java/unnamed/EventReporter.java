package unnamed;

/**
 * Reports engine events.
 */
public interface EventReporter {
    void report(Object event);
}
