package unnamed;

import java.io.Serializable;

/**
 * One saved script: its name, the path of its file and how it runs. It travels between the
 * scripts list, the editor and the terminal in the intent extras "qute_config" and
 * "qute_configs", and is kept per script by ScriptEntry.
 */
public final class SessionCommand implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    /** The script file, as a plain path or a file:// URI (ActivityUtils.normalizePath reads both). */
    public String path;
    /** Run through su. */
    public boolean root;
    /** Open a session for this script when the service starts (premium). */
    public boolean autostart;
    /** With autostart: also run the script in that session. */
    public boolean autostartRun;
}
