package unnamed;

import android.webkit.ValueCallback;

import com.belromex.qute.ui.BashEditor;

/**
 * Result sinks of the editor. Kind 7 (owner BashEditor) shows a SearchResult as "n/total" in the
 * search bar. Kind 1 (owner another ResultCallback) parses the page's "[n,total]" answer into a
 * SearchResult for its owner. Kind 3 only carries the runner that applies a detected syntax.
 */
public final class ResultCallback implements ValueObserver, ValueCallback<String> {
    public final Object owner;
    public final Object runner;
    public final byte kind;

    public ResultCallback(Object owner, byte kind) {
        this.owner = owner;
        this.runner = owner;
        this.kind = kind;
    }

    @Override
    public final void deliver(Object value) {
        if (kind == 7) {
            BashEditor editor = (BashEditor) owner;
            SearchResult result = value instanceof SearchResult ? (SearchResult) value : new SearchResult(0, 0);
            editor.searchIndex = result.current;
            editor.searchCount = result.total;
            String query = editor.searchEdit.getText().toString();
            editor.searchCountView.setText(query.isEmpty() ? "" : result.current + "/" + result.total);
        } else if (kind == 1) {
            ((ValueObserver) owner).deliver(value);
        }
    }

    /** The page's answer, e.g. "[2,5]", or "null" when the bridge is missing. */
    @Override
    public final void onReceiveValue(String value) {
        int current = 0;
        int total = 0;
        if (value != null) {
            String[] parts = value.replaceAll("[\\[\\]\\s\"]", "").split(",");
            try {
                if (parts.length == 2) {
                    current = Integer.parseInt(parts[0]);
                    total = Integer.parseInt(parts[1]);
                }
            } catch (NumberFormatException e) {
                current = 0;
                total = 0;
            }
        }
        deliver(new SearchResult(current, total));
    }
}
