package unnamed;

/**
 * Holds an {@link IntentContract} together with a {@link ResultCallback}.
 */
public final class ComponentPair {

  public final IntentContract right;

  public final ResultCallback left;

  /**
   * The contract, passed first, is stored in right, and the callback in left.
   */
  public ComponentPair(IntentContract right, ResultCallback left) {
    this.left = left;
    this.right = right;
  }
}
