package unnamed;

import androidx.activity.result.ActivityResultCallback;

/**
 * Holds an {@link IntentContract} together with a {@link ActivityResultCallback}.
 */
public final class ComponentPair {

  public final IntentContract right;

  public final ActivityResultCallback left;

  /**
   * The contract, passed first, is stored in right, and the callback in left.
   */
  public ComponentPair(IntentContract right, ActivityResultCallback left) {
    this.left = left;
    this.right = right;
  }
}
