package unnamed;

import android.content.Context;
import android.util.Log;

import com.belromex.qute.R;
import com.belromex.qute.ui.BashEditor;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * Kind 17: the native library loader of AutodafeApp: the names it has loaded (loaded), its log,
 * and the file the "autodafe" library is extracted to.
 * Replace-all result of BashEditor: reports how many matches were replaced and refreshes the
 * search count.
 */
public final class HistoryStore implements Consumer {
    public final Object owner;
    /** Kind 17: the library names this loader has loaded. */
    public final Object loaded;

    public HistoryStore(BashEditor editor) {
        this.owner = editor;
        this.loaded = null;
    }

    /** The sink of a subscription (SwitchRunnable's default kind): accept fills reference. */
    public HistoryStore(AtomicReference reference) {
        this.owner = reference;
        this.loaded = null;
    }

    @Override
    public final void accept(Object value) {
        ((AtomicReference) owner).set(value);
    }

    public HistoryStore(byte kind) {
        this.owner = null;
        this.loaded = new HashSet<String>();
    }

    /** Kind 17: the loader's log line, formatted with the arguments. */
    public static void log(String format, Object... args) {
        Log.d("autodafe", String.format(Locale.US, format, args));
    }

    /** Kind 17: where the library is extracted: the private "lib" folder, by its mapped name. */
    public final File libraryFile(Context context) {
        return new File(context.getDir("lib", Context.MODE_PRIVATE), System.mapLibraryName("autodafe"));
    }

    public final void onReplaced(int count) {
        BashEditor editor = (BashEditor) owner;
        ToastUtils.show(editor.getString(R.string.app_replaced, Integer.valueOf(count)));
        editor.applySearch();
    }
}
