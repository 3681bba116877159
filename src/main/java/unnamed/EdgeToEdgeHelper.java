/*
 * Listens for the editor's text and, for kind 6, builds a SessionCommand that describes the "save
 * as" target. It then hands the text to a SaveTextCallback that is marked as a rename. Other kinds
 * ignore the value.
 */
package unnamed;

import com.belromex.qute.ui.BashEditor;

/**
 * Kind 6 (owner BashEditor): given the editor text, writes it to the file picked for "save as"
 * (BashEditor.fileUri), keeping the script's switches with it.
 */
public final class EdgeToEdgeHelper implements ValueObserver {
    public final Object owner;
    public final byte kind;

    public EdgeToEdgeHelper(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void deliver(Object value) {
        if (kind == 6) {
            BashEditor editor = (BashEditor) owner;
            SessionCommand command = new SessionCommand();
            String path = "file".equals(editor.fileUri.getScheme()) ? editor.fileUri.getPath() : editor.fileUri.toString();
            command.name = com.belromex.dirdialog.DirDialogUtils.extractNameFromUri(editor, editor.fileUri);
            command.path = path;
            command.autostart = editor.autostartSwitch.isChecked();
            command.autostartRun = editor.autostartRunSwitch.isChecked();
            command.root = editor.rootSwitch.isChecked();
            SaveTextCallback save = new SaveTextCallback(editor, command, false, false);
            save.rename = true;
            // The text is passed on unchanged, and SaveTextCallback does the writing.
            save.deliver(value);
        }
    }
}
