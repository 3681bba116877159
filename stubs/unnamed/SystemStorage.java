// Stand-in for the Firebase component container that App starts: the eager component App fetches and does not use further.
package unnamed;

import android.content.Context;

public final class SystemStorage {
    SystemStorage(Context context) {
    }
}
