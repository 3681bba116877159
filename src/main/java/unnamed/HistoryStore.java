package unnamed;

import com.belromex.qute.R;
import com.belromex.qute.ui.BashEditor;

/**
 * Replace-all result of BashEditor: reports how many matches were replaced and refreshes the
 * search count.
 */
public final class HistoryStore {
    public final Object owner;

    public HistoryStore(BashEditor editor) {
        this.owner = editor;
    }

    public final void onReplaced(int count) {
        BashEditor editor = (BashEditor) owner;
        ToastUtils.show(editor.getString(R.string.app_replaced, Integer.valueOf(count)));
        editor.applySearch();
    }
}
