package unnamed;

import com.belromex.aeview.AEView;
import com.belromex.qute.ui.BashEditor;

/**
 * Editor state hooks of BashEditor: refreshes the undo/redo menu items when their state changes,
 * and, handed the text, drops the colour spans once highlighting is switched off.
 */
public final class EditorStateListener implements UndoListener, ValueObserver {
    public final BashEditor activity;

    public EditorStateListener(BashEditor activity) {
        this.activity = activity;
    }

    @Override
    public final void onUndoStateChanged() {
        activity.invalidateOptionsMenu();
    }

    @Override
    public final void deliver(Object value) {
        AEView view = activity.editorView;
        if (view != null && view.mode == ViewMode.AEVIEW_MODE_TEXT && view.textView != null) {
            view.textView.cancelHighlight();
            android.text.Editable text = view.textView.getText();
            if (text != null) {
                Highlighter.apply(text, new java.util.ArrayList<int[]>());
            }
        }
    }
}
