package unnamed;

/**
 * One command of the command help list: the name typed in the terminal and the file it runs.
 */
public final class CommandItem {
    public final String command;
    public final String name;
    public final String path;

    public CommandItem(String command, String path) {
        this.command = command;
        this.name = command;
        this.path = path;
    }

    /** True when the name or the path contains the filter, ignoring case. */
    public final boolean matches(String filter) {
        String f = filter.toLowerCase();
        return name.toLowerCase().contains(f) || (path != null && path.toLowerCase().contains(f));
    }

    @Override
    public final String toString() {
        return path == null || path.isEmpty() ? command : command + " (" + path + ")";
    }
}
