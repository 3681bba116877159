package unnamed;

/**
 * A step that TaskRunnable kind 15 runs with the argument 0. (PendingAction is MainActivity's
 * resume action, a different role.)
 */
public interface IntAction {
    void apply(int value);
}
