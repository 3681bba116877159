/*
 * Runs one of two jobs, chosen by the mode byte. Mode 0 calls AutodafeBridge.debug() only when
 * both signature and hook checks pass; otherwise it posts dispatcher code 8 to the UI thread. Any
 * other mode picks a script name not yet in the script map and passes it to the UI thread through
 * a SwitchRunnable.
 */
package unnamed;

import com.belromex.autodafe.AutodafeBridge;
import com.belromex.qute.R;
import com.belromex.qute.ui.BashEditor;

import java.util.Locale;

public final class NewScriptTask implements Runnable {
    public final byte mode;
    public final BashEditor editor;

    public NewScriptTask(BashEditor editor, byte mode) {
        this.mode = mode;
        this.editor = editor;
    }

    @Override
    public final void run() {
        String fileName;
        switch (mode) {
            case 0:
                if (com.belromex.qute.Class.isSignatureMismatch() || com.belromex.qute.Class.isHookDetected()) {
                    TaskRunner.runOnUi(editor, new TaskDispatcher(this, (byte) 8));
                    return;
                }
                AutodafeBridge.debug();
                return;
            default:
                fileName = editor.getString(R.string.app_new_script_name);
                String name = fileName + ".sh";
                ScriptManager scripts = new ScriptManager((byte) 0);
                int i = 1;
                // The plain name is tried first, then the counter is appended from 1 upward. For
                // example, if "<base>.sh" and "<base>1.sh" are both taken, the loop settles on
                // "<base>2.sh".
                while (scripts.scripts.containsKey(name)) {
                    name = String.format(Locale.US, "%s%d.sh", new Object[]{fileName, Integer.valueOf(i)});
                    i++;
                }
                TaskRunner.runOnUi(editor, new SwitchRunnable((byte) 5, this, name, false));
                return;
        }
    }
}
