/*
 * Long value stored in SharedPreferences under one key; it is read once on first access, cached,
 * and written back with an asynchronous apply.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.Objects;

public final class LongPreference {
    public final String key;
    public final int defaultValue;
    private final long fullDefaultValue;
    public final PreferenceStore storage;
    public boolean loaded;
    public long value;

    public LongPreference(PreferenceStore storage, String key, long defaultValue) {
        Objects.requireNonNull(storage);
        this.storage = storage;
        Checks.checkNotEmpty(key);
        this.key = key;
        // Keeps only the low 32 bits, so 4294967297L becomes 1; getValue falls back to
        // fullDefaultValue instead.
        this.defaultValue = (int) defaultValue;
        this.fullDefaultValue = defaultValue;
    }

    public final long getValue() {
        if (!this.loaded) {
            this.loaded = true;
            long fallback = this.fullDefaultValue;
            this.value = this.storage.getPreferences().getLong(this.key, fallback);
        }
        return this.value;
    }

    public final void setValue(long value) {
        SharedPreferences.Editor editor = this.storage.getPreferences().edit();
        editor.putLong(this.key, value);
        editor.apply();
        // loaded is not set here, but apply updates the in-memory preferences at once, so a later
        // first getValue still reads this value.
        this.value = value;
    }
}
