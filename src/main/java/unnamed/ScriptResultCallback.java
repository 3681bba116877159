package unnamed;

import android.webkit.ValueCallback;

/**
 * Kind 0: the editor page's replace-all count ("3", or "null" without a bridge) for a
 * HistoryStore.
 */
public final class ScriptResultCallback implements ValueCallback<String> {
    public final Object target;
    public final byte kind;

    public ScriptResultCallback(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onReceiveValue(String value) {
        int count = 0;
        try {
            count = value == null ? 0 : (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            count = 0;
        }
        ((HistoryStore) target).onReplaced(count);
    }
}
