package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Kind 25: the daily check of the app set id storage. When the id was last used more than 13
 * months ago (400 days), the stored id is cleared so a new one is made on next use.
 */
public final class ScheduledRunnable implements Runnable {
    public final MultiTypeHolder holder;
    public final byte type;

    public ScheduledRunnable(MultiTypeHolder holder, byte type) {
        this.holder = holder;
        this.type = type;
    }

    @Override
    public void run() {
        SharedPreferences storage = MultiTypeHolder.getStorage((Context) holder.first);
        long lastUsed = storage.getLong("app_set_id_last_used_time", -1L);
        if (lastUsed != -1L && System.currentTimeMillis() - lastUsed > 400L * 86400000L) {
            storage.edit().clear().commit();
        }
    }
}
