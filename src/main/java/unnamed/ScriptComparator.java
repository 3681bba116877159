package unnamed;

import java.io.File;
import java.util.Comparator;

/**
 * Sort modes of the scripts list: 0 A–Z, 1 Z–A (by name, ignoring case), 2 latest first,
 * 3 oldest first (by the file's modification time, then by the entry's position). Any other mode
 * sorts A–Z.
 */
public final class ScriptComparator implements Comparator {
    public final int mode;

    public ScriptComparator(int mode) {
        this.mode = mode;
    }

    public static long modified(ScriptEntry entry) {
        String path = entry.command.path;
        return path == null || path.isEmpty() ? 0L : new File(ActivityUtils.normalizePath(path)).lastModified();
    }

    @Override
    public final int compare(Object a, Object b) {
        ScriptEntry entryA = (ScriptEntry) a;
        ScriptEntry entryB = (ScriptEntry) b;
        int byName = String.CASE_INSENSITIVE_ORDER.compare(entryA.command.name, entryB.command.name);
        switch (this.mode) {
            case 1:
                return -byName;
            case 2:
            case 3: {
                int byTime = Long.compare(modified(entryA), modified(entryB));
                if (byTime == 0) {
                    byTime = Integer.compare(entryA.position, entryB.position);
                }
                if (byTime == 0) {
                    return byName;
                }
                return this.mode == 2 ? -byTime : byTime;
            }
            default:
                return byName;
        }
    }
}
