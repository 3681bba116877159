/*
 * Lazily creates one process-wide LifecycleBase keyed by fixed preference names. Creation and
 * clearStoredId both lock on the class, and clearing calls reset(false) only when the stored
 * preferences already hold the id key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class PaidLifecycle extends LifecycleBase {

	public static PaidLifecycle instance;

	public final void clearStoredId() {
		synchronized (PaidLifecycle.class) {
			if (((SharedPreferences) this.store.prefs).contains(this.idKey)) {
				this.reset(false);
			}
		}
	}

	public PaidLifecycle(Context context, String id, String creationTime, String tag) {
		super(context, id, creationTime, tag);
	}

	public static final PaidLifecycle getInstance(Context context) {
		synchronized (PaidLifecycle.class) {
			if (instance == null) {
				instance = new PaidLifecycle(context, "paidv2_id", "paidv2_creation_time", "PaidV2LifecycleImpl");
			}

			return instance;
		}
	}

}
