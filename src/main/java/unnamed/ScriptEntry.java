package unnamed;

import android.content.SharedPreferences;

import com.belromex.autodafe.AutodafeBridge;

import java.util.ArrayList;

/**
 * The stored entry of one script: its SessionCommand and its place in the list, kept in a
 * preferences file of its own ("qs_" + name). The names of all entries are the list
 * "app_qs_scripts" of the app preferences.
 */
public final class ScriptEntry {
    /** The app preferences' list store, made by ensureStore. */
    public static PrefsStore store;
    /** The last list of script names read or written through the store. */
    public static ArrayList scriptNames = new ArrayList();

    public final SharedPreferences prefs;
    public SessionCommand command;
    public int position;

    /** Loads the entry saved under name; a new name gives an empty command. */
    public ScriptEntry(String name) {
        this.prefs = AutodafeBridge.instance().getSharedPreferences("qs_" + name, 0);
        SessionCommand command = new SessionCommand();
        command.name = this.prefs.getString("qs_name", "");
        command.path = this.prefs.getString("qs_path", "");
        command.root = this.prefs.getBoolean("qs_root", false);
        command.autostart = this.prefs.getBoolean("qs_autostart", false);
        command.autostartRun = this.prefs.getBoolean("qs_autostart_run", false);
        this.command = command;
        this.position = this.prefs.getInt("qs_position", 0);
    }

    public static synchronized void ensureStore() {
        if (store == null) {
            store = new PrefsStore();
        }
    }

    /** Writes the entry and adds its name to "app_qs_scripts" when it is not there yet. */
    public final void save() {
        SessionCommand command = this.command;
        this.prefs.edit()
                .putString("qs_name", command.name)
                .putString("qs_path", command.path)
                .putBoolean("qs_root", command.root)
                .putBoolean("qs_autostart", command.autostart)
                .putBoolean("qs_autostart_run", command.autostartRun)
                .putInt("qs_position", this.position)
                .apply();
        ensureStore();
        ArrayList names = store.getList("app_qs_scripts");
        if (!names.contains(command.name)) {
            names.add(command.name);
            store.putList("app_qs_scripts", names);
        }
        scriptNames = names;
    }
}
