/*
 * Wraps an editor of the backing SharedPreferences so every write goes through SecurePrefs: the
 * key is encrypted first, then the value is turned into UTF-8 text bytes, tagged with a type byte
 * and encrypted together with the already encrypted key. A null string or string set becomes a
 * removal instead of a write. Every change gathers in the one wrapped editor and reaches the file
 * only on commit or apply.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.Set;

/**
 * Editor of a SecurePrefs: each key and value is encrypted into the backing file's own editor.
 */
public final class SecurePrefsEditor implements SharedPreferences.Editor {
    public final SecurePrefs prefs;
    public final SharedPreferences.Editor editor;

    public SecurePrefsEditor(SecurePrefs prefs) {
        this.prefs = prefs;
        // One backing editor is opened per wrapper, so changes made through different wrappers are
        // committed separately.
        this.editor = prefs.backing.edit();
    }

    private SharedPreferences.Editor put(String key, byte type, byte[] payload) {
        String encryptedKey = prefs.encryptKey(key);
        // The encrypted key, not the plain one, is handed to encryptValue along with the type tag.
        editor.putString(encryptedKey, prefs.encryptValue(encryptedKey, type, payload));
        return this;
    }

    @Override
    public SharedPreferences.Editor putString(String key, String value) {
        // A null value removes the entry, as the SharedPreferences contract asks of putString.
        return value == null ? remove(key) : put(key, SecurePrefs.STRING, SecurePrefs.utf8(value));
    }

    @Override
    public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
        // The set is flattened to a single string by joinSet before it is encoded.
        return values == null ? remove(key)
                : put(key, SecurePrefs.STRING_SET, SecurePrefs.utf8(SecurePrefs.joinSet(values)));
    }

    @Override
    public SharedPreferences.Editor putInt(String key, int value) {
        // Numbers and booleans are stored as their text form, so putInt("n", 42) writes the UTF-8
        // bytes of "42" tagged INT.
        return put(key, SecurePrefs.INT, SecurePrefs.utf8(Integer.toString(value)));
    }

    @Override
    public SharedPreferences.Editor putLong(String key, long value) {
        return put(key, SecurePrefs.LONG, SecurePrefs.utf8(Long.toString(value)));
    }

    @Override
    public SharedPreferences.Editor putFloat(String key, float value) {
        return put(key, SecurePrefs.FLOAT, SecurePrefs.utf8(Float.toString(value)));
    }

    @Override
    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        return put(key, SecurePrefs.BOOLEAN, SecurePrefs.utf8(Boolean.toString(value)));
    }

    @Override
    public SharedPreferences.Editor remove(String key) {
        // The key is encrypted exactly as in put, so the removal names the stored entry.
        editor.remove(prefs.encryptKey(key));
        return this;
    }

    /** Removes the encrypted entries only; the "__" keyset entries stay. */
    @Override
    public SharedPreferences.Editor clear() {
        // Keys come from the backing file's current contents when clear is called; null keys are
        // skipped.
        for (String k : prefs.backing.getAll().keySet()) {
            if (k != null && !k.startsWith("__")) {
                editor.remove(k);
            }
        }
        return this;
    }

    @Override
    public boolean commit() {
        return editor.commit();
    }

    @Override
    public void apply() {
        editor.apply();
    }
}
