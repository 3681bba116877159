/*
 * Abstract cancel-listening base whose constructor passes null to BaseContainer.
 */
package unnamed;

import android.content.DialogInterface;

public abstract class BaseCancelableDialog extends BaseContainer implements DialogInterface.OnCancelListener {
  protected BaseCancelableDialog() {
    super(null);
  }
}
