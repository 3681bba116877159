// Stand-in for an eager Firebase component (see ComponentRuntime), which App fetches and does not use further.
package unnamed;

import android.content.Context;

public final class SystemStorage {
    SystemStorage(Context context) {
    }
}
