/*
 * Loads and maintains the set of shell scripts, keyed by name, in a concurrent map. The default
 * constructor mode loads the names saved under app_qs_scripts into ScriptEntry objects. It then
 * adds and saves an entry for each .sh file in the qute directory that is neither known by name
 * nor the same file as an existing entry; mode 1 starts empty. deleteScript removes a script from
 * the stored name list, the stored order and its preferences. renameScript builds on it to move or
 * copy the file and re-register the entry in its old place in the order.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public final class ScriptManager {
    /**
     * Script name to ScriptEntry; the constructor skips entries whose command has an empty name.
     */
    public final ConcurrentHashMap scripts;

    /**
     * b equal to 1 gives an empty manager; any other value loads from storage and disk.
     */
    public ScriptManager(byte b) {
        switch (b) {
            case 1:
                this.scripts = new ConcurrentHashMap();
                return;
            default:
                this.scripts = new ConcurrentHashMap();
                File quteDirectory = ActivityUtils.getQuteDirectory();
                ArrayList shellFiles = new ArrayList();
                if (quteDirectory != null) {
                    // listFiles returns null on an I/O error or when the path is not a directory;
                    // either way shellFiles stays empty.
                    File[] listFiles = quteDirectory.listFiles();
                    if (listFiles != null) {
                        for (File file : listFiles) {
                            // Only regular .sh files directly in the directory are picked up;
                            // subdirectories are not searched.
                            if (!file.isDirectory() && file.getName().endsWith(".sh")) {
                                shellFiles.add(file);
                            }
                        }
                    }
                }
                ScriptEntry.ensureStore();
                ArrayList names = ScriptEntry.store.getList("app_qs_scripts");
                // Caches the loaded list in ScriptEntry, so deleteScript later edits and writes
                // back this same list.
                ScriptEntry.scriptNames = names;
                Iterator nameIterator = names.iterator();
                while (nameIterator.hasNext()) {
                    String name = (String) nameIterator.next();
                    ScriptEntry entry = new ScriptEntry(name);
                    // A saved name whose entry loads with an empty command name stays in
                    // app_qs_scripts but is not put in the map.
                    if (!TextUtils.isEmpty(entry.command.name)) {
                        this.scripts.put(name, entry);
                    }
                }
                // Register .sh files that are not yet known as scripts
                if (!shellFiles.isEmpty()) {
                    Iterator fileIterator = shellFiles.iterator();
                    while (fileIterator.hasNext()) {
                        File shellFile = (File) fileIterator.next();
                        String absolutePath = shellFile.getAbsolutePath();
                        // The key is the text after the last slash: /x/y/run.sh gives run.sh. A
                        // path with no slash stays whole, because lastIndexOf returns -1 and
                        // substring starts at 0.
                        String fileName = absolutePath.substring(absolutePath.lastIndexOf("/") + 1);
                        // Skipped when the name is taken or another entry resolves to the same
                        // canonical file; with a null name, every entry with a non-null command
                        // name is compared.
                        if (!this.scripts.containsKey(fileName) && !isDuplicateFile(shellFile, this.scripts.values(), null)) {
                            SessionCommand command = new SessionCommand();
                            command.name = fileName;
                            command.path = absolutePath;
                            // New files start as non-root commands with autostart off.
                            command.root = false;
                            command.autostart = false;
                            command.autostartRun = false;
                            ScriptEntry newEntry = new ScriptEntry(fileName);
                            // The position places the entry after all scripts known so far.
                            newEntry.position = this.scripts.size();
                            newEntry.command = command;
                            // save runs before the empty-name check, so the entry is stored even
                            // when it is not put in the map.
                            newEntry.save();
                            if (!TextUtils.isEmpty(newEntry.command.name)) {
                                this.scripts.put(fileName, newEntry);
                            }
                        }
                    }
                }
                return;
        }
    }

    /**
     * Tells whether another entry than the one named {@code name} points to the same file.
     */
    public static boolean isDuplicateFile(File file, Collection collection, String name) {
        File canonicalFile = null;
        try {
            // If the file cannot be canonicalized, canonicalFile stays null and no duplicate is
            // reported.
            canonicalFile = file.getCanonicalFile();
        } catch (Exception ignored) {
        }
        if (canonicalFile != null) {
            Iterator it = collection.iterator();
            while (it.hasNext()) {
                SessionCommand command = ((ScriptEntry) it.next()).command;
                String path = command.path;
                // Skips the entry called name itself and any entry without a path.
                if (!TextUtils.equals(command.name, name) && !TextUtils.isEmpty(path)) {
                    File otherFile = new File(ActivityUtils.normalizePath(path));
                    File otherCanonicalFile = null;
                    try {
                        // A failed canonicalization leaves null, which never equals canonicalFile.
                        otherCanonicalFile = otherFile.getCanonicalFile();
                    } catch (Exception ignored) {
                    }
                    if (canonicalFile.equals(otherCanonicalFile)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * i selects the sort. The value 4 uses the order saved under app_qs_order and falls back to
     * ScriptComparator(4) when that list is empty.
     */
    public final ArrayList getSortedScripts(int i) {
        // Sorts a snapshot copy, so the map itself is left untouched.
        ArrayList arrayList = new ArrayList(this.scripts.values());
        if (i == 4) {
            ScriptEntry.ensureStore();
            ArrayList order = ScriptEntry.store.getList("app_qs_order");
            if (!order.isEmpty()) {
                arrayList.sort(new OrderComparator(order, (byte) 0));
                return arrayList;
            }
        }
        arrayList.sort(new ScriptComparator(i));
        return arrayList;
    }

    public final boolean scriptExists(File file, String name) {
        // True if an entry already has the name, or if a file of that name exists in the given
        // directory even though it is not registered.
        return this.scripts.containsKey(name) || new File(file, name).exists();
    }

    /**
     * key only opens the entry's preferences; the stored qs_name read from them is what gets
     * removed from the name and order lists.
     */
    public final void deleteScript(String key) {
        SharedPreferences sharedPreferences = new ScriptEntry(key).prefs;
        String string = sharedPreferences.getString("qs_name", "");
        ScriptEntry.ensureStore();
        ScriptEntry.scriptNames.remove(string);
        ScriptEntry.store.putList("app_qs_scripts", ScriptEntry.scriptNames);
        ScriptEntry.ensureStore();
        ArrayList order = ScriptEntry.store.getList("app_qs_order");
        if (order.remove(string)) {
            ScriptEntry.ensureStore();
            ScriptEntry.store.putList("app_qs_order", order);
        }
        // Preferences are cleared only after both lists are written back, and the map entry is
        // removed last.
        sharedPreferences.edit().clear().apply();
        this.scripts.remove(key);
    }

    /**
     * Returns false with nothing changed when the target exists or the file cannot be moved or
     * copied; stores are updated only after the file step succeeds.
     */
    public final boolean renameScript(SessionCommand command, String newName) {
        ConcurrentHashMap map = this.scripts;
        String oldName = command.name;
        File file = new File(ActivityUtils.normalizePath(command.path));
        // The target stays in the same directory: /s/a.sh renamed to b.sh becomes /s/b.sh.
        File target = new File(file.getParentFile(), newName);
        if (target.exists()) {
            return false;
        }
        try {
            // A file shared with another entry is copied instead of moved
            if (isDuplicateFile(file, map.values(), oldName)) {
                Files.copy(file.toPath(), target.toPath());
            } else if (!file.renameTo(target)) {
                return false;
            }
        } catch (Exception ignored) {
            return false;
        }
        ScriptEntry.ensureStore();
        ArrayList order = ScriptEntry.store.getList("app_qs_order");
        // The old slot is read before deleteScript removes the name from app_qs_order, so the new
        // name can take the same slot.
        int indexOf = order.indexOf(oldName);
        deleteScript(oldName);
        // The same command object is reused, updated with the new name and path.
        command.name = newName;
        command.path = target.getAbsolutePath();
        ScriptEntry entry = new ScriptEntry(newName);
        entry.command = command;
        map.put(command.name, entry);
        entry.save();
        if (indexOf >= 0) {
            order.set(indexOf, newName);
            ScriptEntry.ensureStore();
            ScriptEntry.store.putList("app_qs_order", order);
        }
        // Runs only after a successful rename and re-registration.
        ActivityUtils.removeShortcut(oldName);
        return true;
    }
}
