package unnamed;

import android.text.TextUtils;

import com.belromex.autodafe.AutodafeBridge;
import com.belromex.qute.App;
import com.belromex.qute.ui.HelpCommands;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Work of the command help screen. Kind 0 runs the integrity check on resume (a failed check
 * shows the corrupted-app dialog). Kind 1, on the screen's executor, loads the command list: the
 * commands found at start (App.cacheMap, name to file) or, when that is not ready, the
 * executables in the folders of PATH. The UI steps run on the UI thread.
 */
public final class HelpLoadAction implements Runnable {
    public final byte kind;
    public final HelpCommands activity;

    public HelpLoadAction(HelpCommands activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            if (com.belromex.qute.Class.isSignatureMismatch() || com.belromex.qute.Class.isHookDetected()) {
                TaskRunner.runOnUi(activity, () -> ActivityUtils.showCorruptedDialog(activity));
                return;
            }
            AutodafeBridge.debug();
            return;
        }
        // Before the load: the refresh item is hidden and the progress shown.
        TaskRunner.runOnUi(activity, () -> {
            if (activity.refreshItem != null) {
                activity.refreshItem.setVisible(false);
            }
            activity.showProgress(true);
        });
        ArrayList<CommandItem> loaded = loadCommands();
        TaskRunner.runOnUi(activity, () -> {
            activity.loaded = false;
            activity.showProgress(false);
            if (activity.refreshItem != null) {
                activity.refreshItem.setVisible(true);
            }
            activity.adapter.setItems(loaded);
            activity.updateEmptyState();
        });
    }

    /** The known commands sorted by name. */
    public static ArrayList<CommandItem> loadCommands() {
        TreeMap<String, String> commands = new TreeMap<>();
        Map cache = App.cacheMap;
        if (cache != null && !cache.isEmpty()) {
            for (Object key : cache.keySet()) {
                commands.put(String.valueOf(key), String.valueOf(cache.get(key)));
            }
        } else {
            String path = System.getenv("PATH");
            if (!TextUtils.isEmpty(path)) {
                for (String dir : path.split(":")) {
                    File[] files = new File(dir).listFiles();
                    if (files == null) continue;
                    for (File file : files) {
                        if (file.isFile() && file.canExecute() && !commands.containsKey(file.getName())) {
                            commands.put(file.getName(), file.getAbsolutePath());
                        }
                    }
                }
            }
        }
        ArrayList<CommandItem> items = new ArrayList<>();
        for (Map.Entry<String, String> e : commands.entrySet()) {
            items.add(new CommandItem(e.getKey(), e.getValue()));
        }
        Collections.sort(items, (a, b) -> a.command.compareToIgnoreCase(b.command));
        return items;
    }
}
