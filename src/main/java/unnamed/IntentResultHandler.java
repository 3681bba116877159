package unnamed;

import android.content.Intent;

/** Told the result of an activity started for a result. */
public interface IntentResultHandler {
    void onResult(int resultCode, Intent data);
}
