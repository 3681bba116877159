/*
 * Backs a RecyclerView list of scripts, keeping the full list, a filtered visible list, a
 * selection set and a cache of labels keyed by script path. applyFilter rebuilds the visible list
 * and dispatches a computed diff; selection mode drives checkbox and menu visibility and the
 * activity title; deleteItem removes an entry from both lists, the selection and the script store.
 * readDescription pulls a one-line description from a script's leading comment.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.qute.R;
import com.belromex.qute.ui.ScriptsActivity;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public final class ScriptListAdapter extends RecyclerView.Adapter {
    /**
     * Used as the change payload when only rows' selection state changes.
     */
    public static final Object SELECTION_PAYLOAD = new Object();

    public final ScriptsActivity activity;
    public final ArrayList<ScriptEntry> allItems;
    public final ArrayList<ScriptEntry> visibleItems;
    public final HashSet<ScriptEntry> selectedItems;
    public final ConcurrentHashMap labelCache;
    public final LayoutInflater inflater;
    public boolean selectionMode;
    public String filterText = "";
    public ItemClickListener host;
    public boolean refreshPending;
    public ScriptManager scriptStore;
    public IconLoader iconLoader;
    public ItemTouchHelper iconOptions;
    public NetworkHelper dataSource;

    public ScriptListAdapter(ScriptsActivity scriptsActivity, int mode, TaskRunner executor, TabSelectListener dotsLoader) {
        activity = scriptsActivity;
        allItems = new ArrayList<>();
        visibleItems = new ArrayList<>();
        selectedItems = new HashSet<>();
        labelCache = new ConcurrentHashMap();
        inflater = LayoutInflater.from(scriptsActivity);
        // mode and dotsLoader are not stored; they only go to the DispatchTask queued on executor.
        executor.execute(new DispatchTask(this, dotsLoader, mode, (byte) 5, false));
    }

    public static String readDescription(File file) {
        try {
            // Only one read of up to 4096 bytes is examined, so the description must sit near the
            // top of the file.
            byte[] buf = new byte[4096];
            int bytesRead;
            try (FileInputStream fis = new FileInputStream(file)) {
                bytesRead = fis.read(buf);
            }

            if (bytesRead <= 0) return null;

            String chunk = new String(buf, 0, bytesRead, StandardCharsets.UTF_8);
            String[] lines = chunk.split("\n");

            // Lines are trimmed, dropping a trailing carriage return too. Blank lines are skipped,
            // a shebang only on the first line, and the first non-comment line ends the search.
            // Example: '#!/bin/sh', '', '## Backup files' yields 'Backup files'.
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i].trim();

                if (line.isEmpty()) continue;
                if (i == 0 && line.startsWith("#!")) continue;

                if (line.startsWith("#")) {
                    String cleaned = line.replaceFirst("^#+", "").trim();

                    // A line of only '#' cleans to empty and is passed over; longer text keeps 100
                    // characters plus an ellipsis.
                    if (!cleaned.isEmpty()) {
                        if (cleaned.length() > 100) {
                            return cleaned.substring(0, 100) + "\u2026";
                        }

                        return cleaned;
                    }
                } else {
                    break;
                }
            }

            return null;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Применяет фильтр и пересобирает список видимых элементов.
     */
    public final void applyFilter(String query) {
        // A null, empty or whitespace-only query becomes empty and shows every item; matching is
        // case-insensitive because the query is lowered here and both fields are lowered in
        // matchesFilter.
        filterText = TextUtils.isEmpty(query) ? "" : query.toLowerCase(Locale.ROOT).trim();

        // Старый снимок visibleItems сравнивается с новым списком.
        final ArrayList oldSnapshot = new ArrayList<>(visibleItems);
        visibleItems.clear();

        if (TextUtils.isEmpty(filterText)) {
            visibleItems.addAll(allItems);
        } else {
            for (ScriptEntry item : allItems) {
                if (matchesFilter(item)) {
                    visibleItems.add(item);
                }
            }
        }

        // The difference is worked out and dispatched here on the UI thread, so no load that
        // rebuilds visibleItems can run between the two.
        DiffUtil.calculateDiff(new FilterTask(this, oldSnapshot, (byte) 1)).dispatchUpdatesTo(this);
    }

    public final ScriptEntry getItem(int index) {
        // Out-of-range positions yield null, and onBindViewHolder then leaves the row untouched.
        if (index >= 0 && index < visibleItems.size()) {
            return visibleItems.get(index);
        }
        return null;
    }

    @Override
    public final int getItemCount() {
        return visibleItems.size();
    }

    /**
     * Возвращает список всех выбранных элементов из полного набора (allItems).
     */
    public final ArrayList getSelectedItems() {
        ArrayList selected = new ArrayList<>();
        // Iterating allItems keeps list order, which the HashSet lacks, and includes selected
        // items the filter hides.
        for (ScriptEntry item : allItems) {
            if (selectedItems.contains(item)) {
                selected.add(item);
            }
        }
        return selected;
    }

    public final boolean matchesFilter(ScriptEntry item) {
        if (TextUtils.isEmpty(filterText)) return true;

        String desc = item.command.path;
        // A query matches the name, the cached label, or the raw path when no label is cached.
        String cached = desc != null ? (String) labelCache.get(desc) : null;
        if (cached != null) {
            desc = cached;
        }

        return item.command.name.toLowerCase(Locale.ROOT).contains(filterText) ||
                (desc != null && desc.toLowerCase(Locale.ROOT).contains(filterText));
    }

    public final void updateTitle() {
        ItemClickListener listener = host;
        if (listener != null) {
            // Shows the selected count only while the activity's adapter is in selection mode,
            // otherwise the list title.
            ScriptsActivity owner = (ScriptsActivity) listener.host;
            owner.updateMenuItems();
            ScriptListAdapter adapter = owner.adapter;
            if (adapter != null && adapter.selectionMode) {
                owner.setTitle(owner.getString(R.string.app_selected, Integer.valueOf(adapter.selectedItems.size())));
                return;
            }
            owner.setTitle(R.string.app_scripts_list);
        }
    }

    public final void deleteItem(ScriptEntry item) {
        // Without a scriptStore nothing is removed anywhere.
        if (scriptStore == null) return;

        int allIndex = allItems.indexOf(item);
        if (allIndex != -1) {
            allItems.remove(allIndex);
        }

        selectedItems.remove(item);

        scriptStore.deleteScript(item.command.name);

        // Only an item still visible gets a removal notification; deleting a filtered-out item
        // changes no rows.
        int visibleIndex = visibleItems.indexOf(item);
        if (visibleIndex != -1) {
            visibleItems.remove(visibleIndex);
            notifyItemRemoved(visibleIndex);
        }
    }

    public final void setSelectionMode(boolean enabled) {
        // Repeating the current mode does nothing; leaving it also clears the selection. Every
        // visible row is notified because checkbox and menu visibility depend on the mode.
        if (selectionMode == enabled) return;
        selectionMode = enabled;
        if (!enabled) {
            selectedItems.clear();
        }
        notifyItemRangeChanged(0, visibleItems.size(), SELECTION_PAYLOAD);
        updateTitle();
    }

    public final void toggleSelection(ScriptEntry item) {
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
        } else {
            selectedItems.add(item);
        }
        // Toggling a hidden item updates only the set and the title.
        int index = visibleItems.indexOf(item);
        if (index != -1) {
            notifyItemChanged(index);
        }
        updateTitle();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ScriptViewHolder holderItem = (ScriptViewHolder) holder;
        ScriptEntry scriptItem = getItem(position);
        if (scriptItem != null) {
            boolean autorun = scriptItem.command.autostart;
            Context context = activity;
            // The subtitle is optional bracketed autorun and root tags followed by the cached
            // label, or the path if none is cached.
            String autorunFlag = autorun ? "[" + context.getString(R.string.app_autorun) + "] " : "";
            String rootFlag = scriptItem.command.root ? "[" + context.getString(R.string.app_root_mode) + "] " : "";

            String path = scriptItem.command.path;
            String description = path != null ? (String) labelCache.get(path) : null;
            if (description == null) {
                description = path;
            }
            String subtitle = autorunFlag.concat(rootFlag) + description;
            TextView titleView = holderItem.titleView;
            CheckBox checkBox = holderItem.checkBox;
            titleView.setText(scriptItem.command.name);
            holderItem.subtitleView.setText(subtitle);
            // Checkbox and selection view show only in selection mode, the menu only outside it;
            // the box is checked only for selected items in that mode.
            int selectionVisibility = selectionMode ? View.VISIBLE : View.GONE;
            checkBox.setVisibility(selectionVisibility);
            holderItem.selectionView.setVisibility(selectionVisibility);
            holderItem.menuView.setVisibility(!selectionMode ? View.VISIBLE : View.GONE);
            checkBox.setChecked(selectionMode && selectedItems.contains(scriptItem));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, since RecyclerView adds the view; iconLoader and iconOptions
        // are passed as they stand when each holder is created.
        View inflate = inflater.inflate(R.layout.list_item, parent, false);
        return new ScriptViewHolder(inflate, iconLoader, iconOptions);
    }
}
