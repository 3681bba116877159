package unnamed;

import android.content.DialogInterface;

/**
 * "Run" of the confirmation a shortcut without the app's key gets: runs the script in the tab.
 */
public final class RunCommandListener implements DialogInterface.OnClickListener {
    public final TerminalFragment fragment;
    public final String name;
    public final String command;
    public final boolean asRoot;

    public RunCommandListener(TerminalFragment fragment, String name, String command, boolean asRoot) {
        this.fragment = fragment;
        this.name = name;
        this.command = command;
        this.asRoot = asRoot;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.runCommand(name, command, asRoot, false);
    }
}
