package unnamed;

import android.os.Build;

public abstract class PendingIntentFlags {
	/**
	 * 1 << 25 is PendingIntent.FLAG_MUTABLE, which exists from API 31; below that no flag is
	 * added.
	 */
	public static final int MUTABLE_FLAG = Build.VERSION.SDK_INT >= 31 ? 1 << 25 : 0;
}
