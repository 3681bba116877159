/*
 * Declares a contract for launching an activity: createIntent builds the request, parseResult maps
 * the result code and data to an output, and createErrorResult returns null by default.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

public abstract class IntentContract<I, O> {
  public abstract Intent createIntent(Context context, I input);

  public ActivityResultContract.SynchronousResult<O> createErrorResult(
          Context context, I input) {
    return null;
  }

  public abstract O parseResult(int resultCode, Intent resultData);
}
