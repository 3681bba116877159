package unnamed;

import android.os.Bundle;

/** A result reported to a bound service: its message code and data (ConfigLauncher kind 25). */
public final class ResultEvent {
    public final int what;
    public final Bundle data;

    public ResultEvent(int what, Bundle data) {
        this.what = what;
        this.data = data;
    }
}
