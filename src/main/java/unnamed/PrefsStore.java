package unnamed;

import android.content.SharedPreferences;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Reads and writes values of the app preferences (EncryptedPrefs); string lists are kept as one
 * JSON array string.
 */
public final class PrefsStore {
    public final SharedPreferences prefs;

    public PrefsStore() {
        this.prefs = EncryptedPrefs.getInstance().prefs;
    }

    /** A missing or unreadable list reads as an empty one. */
    public final synchronized ArrayList getList(String key) {
        ArrayList list = new ArrayList();
        try {
            JSONArray array = new JSONArray(this.prefs.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (Exception ignored) {
        }
        return list;
    }

    public final synchronized void putList(String key, ArrayList list) {
        this.prefs.edit().putString(key, new JSONArray(list).toString()).apply();
    }

    /** A missing key reads as "". */
    public static String getString(String key) {
        return EncryptedPrefs.getStringPref(key);
    }
}
