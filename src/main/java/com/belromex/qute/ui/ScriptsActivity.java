/*
 * Shows the user's saved scripts in a sortable, searchable list and handles what can be done with
 * them: create, run, remove, export and pin as launcher shortcuts. refreshList builds a fresh
 * ScriptListAdapter from the current sortMode and searchQuery. startEditMode and stopEditMode
 * switch the adapter's selection mode, and updateMenuItems then swaps the toolbar between browse
 * actions and batch actions on the selected entries. Runs go to MainActivity through intents
 * carrying a SessionCommand and the terminal key. Shortcut pinning works through the
 * pendingShortcuts queue one pin request at a time, with onPause and onResume carrying the queue
 * across the system pin dialog.
 */
package com.belromex.qute.ui;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import android.transition.TransitionManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.autodafe.AutodafeBridge;
import com.belromex.qute.App;
import com.belromex.qute.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ActivityUtils;
import unnamed.AnalyticsUtils;
import unnamed.BackPressedCallback;
import unnamed.DialogClickListener;
import unnamed.EncryptedPrefs;
import unnamed.IconLoader;
import unnamed.ItemClickListener;
import unnamed.NetworkHelper;
import unnamed.QueryTextListener;
import unnamed.ScriptEntry;
import unnamed.ScriptListAdapter;
import unnamed.ScriptManager;
import unnamed.ScriptsTask;
import unnamed.ScriptDragCallback;
import unnamed.SearchCloseListener;
import unnamed.SearchExpandListener;
import unnamed.SessionCommand;
import unnamed.TabSelectListener;
import unnamed.TaskRunner;
import unnamed.ToastUtils;

public class ScriptsActivity extends BaseActivity implements View.OnClickListener, QueryTextListener {
    /**
     * Sort mode used before the saved preference is read, and the default for that preference; 0
     * maps to the A-to-Z menu item.
     */
    public static final int INITIAL_SORT_MODE = 0;
    /**
     * Posted on the list 3 seconds after a pin request, and removed again in onPause, in onDestroy
     * and when a new shortcut batch starts, so at most one copy is pending at a time.
     */
    public final ScriptsTask pinTimeoutTask;
    public RecyclerView recyclerView;
    public ScriptListAdapter adapter;
    /**
     * Handed to every adapter that refreshList builds and shut down in onDestroy, so it outlives
     * each adapter but not the activity.
     */
    public TaskRunner lifecycleHelper;
    public FloatingActionButton addButton;
    public View emptyView;
    public ImageView emptyIcon;
    public TextView emptyDescription, emptyHint;
    public ItemTouchHelper itemTouchHelper;
    public CircularProgressIndicator progressIndicator;
    /**
     * Queue of SessionCommand objects still to be turned into shortcuts; createShortcuts takes
     * from the head, so entries are handled in selection order.
     */
    public final ArrayList pendingShortcuts;
    public MenuItem vipMenuItem;
    public MenuItem searchMenuItem;
    public MenuItem editMenuItem;
    public MenuItem exportMenuItem;
    public MenuItem removeMenuItem;
    public MenuItem cancelMenuItem;
    public MenuItem selectAllMenuItem;
    public MenuItem runMenuItem;
    public MenuItem shortcutMenuItem;
    public MenuItem sortMenuItem;
    /**
     * 0 A-to-Z, 1 Z-to-A, 2 latest, 3 oldest, 4 custom; any other value checks the A-to-Z item in
     * the menu. It is persisted under "app_qs_sort_mode".
     */
    public int sortMode;
    /**
     * Never null: the constructor and setSearchQuery both store an empty string in place of null,
     * which lets updateEmptyState call trim on it directly.
     */
    public String searchQuery;
    /**
     * awaitingPinResult is true between a pin request and the next pause; resumeShortcuts tells
     * onResume to continue the queue; shortcutFailed collects failures across a whole batch until
     * its final toast.
     */
    public boolean awaitingPinResult, resumeShortcuts, shortcutFailed;
    /**
     * Text shown as a toast on the next onResume and then cleared; exportScripts sets it after the
     * share chooser has been launched, so the message appears when the user comes back.
     */
    public String pendingMessage;

    public ScriptsActivity() {
        this.pinTimeoutTask = new ScriptsTask(this, (byte)1);
        this.pendingShortcuts = new ArrayList();
        this.sortMode = INITIAL_SORT_MODE;
        this.searchQuery = "";
    }

    @Override
    public void onClick(View view) {
        if (view == this.addButton) {
            this.addButton.performHapticFeedback(ActivityUtils.PLATFORM_FLAGS);
            ActivityUtils.logEvent(null, "app_menu_new_script");
            // The new-script config starts with an empty path, no root and no autostart; the
            // editor opens in "NEW" mode with request code 101, which onActivityResult matches.
            SessionCommand qs = new SessionCommand();
            qs.name = this.getString(R.string.app_new_script);
            qs.path = "";
            qs.root = false;
            qs.autostart = false;
            qs.autostartRun = false;
            Intent intent = new Intent(this, BashEditor.class);
            intent.putExtra("qute_config", qs);
            intent.putExtra("qute_mode", "NEW");
            this.startActivityForResult(intent, 101);
            this.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so the list is rebuilt only when the editor started from
        // onClick reports success; a cancelled editor leaves the list as it is.
        if (requestCode == 101 && resultCode == -1) {
            this.refreshList();
        }
    }

    /**
     * Deletes the script's file only when the canonical file sits directly in the qute directory
     * and is a regular file. Canonical forms resolve "..", so a path like qute/../other/a.sh has a
     * parent other than the qute directory and is left alone. Throws IOException when
     * canonicalization fails.
     */
    public static void deleteScript(SessionCommand qs) throws IOException {
        File dataDir = ActivityUtils.getQuteDirectory();
        File file = new File(ActivityUtils.normalizePath(qs.path)).getCanonicalFile();
        // Only the direct parent is compared, so files in subfolders of the data directory are
        // kept as well.
        if (dataDir != null && dataDir.getCanonicalFile().equals(file.getParentFile()) && file.isFile()) {
            ScriptManager sm = new ScriptManager((byte)0);
            // Keep the file while another script still refers to it
            if (ScriptManager.isDuplicateFile(file, sm.scripts.values(), qs.name)) {
                return;
            }
            file.delete();
        }
    }

    public final void updateMenuItems() {
        // The menu items are null until onCreateOptionsMenu has run, and onResume can call this
        // before then, so it returns early.
        if (this.editMenuItem == null) {
            return;
        }
        boolean selectionMode = this.adapter != null && this.adapter.selectionMode;
        boolean hasSelection = this.adapter != null && this.adapter.selectedItems.size() > 0;
        // An empty list never counts as all selected, so select-all stays visible in selection
        // mode even when there is nothing to select.
        boolean allSelected = this.adapter != null && !this.adapter.visibleItems.isEmpty() && this.adapter.selectedItems.containsAll(this.adapter.visibleItems);
        // The premium item is updated first and then hidden in selection mode, so its premium
        // state cannot show it again while batch actions are displayed.
        ActivityUtils.updatePremiumItem(this, this.vipMenuItem);
        if (selectionMode) {
            this.vipMenuItem.setVisible(false);
        }
        this.searchMenuItem.setVisible(!selectionMode);
        this.editMenuItem.setVisible(!selectionMode);
        this.sortMenuItem.setVisible(!selectionMode);
        // Example: in selection mode with nothing selected, only cancel and select-all show;
        // selecting one entry adds export, remove, run and shortcut.
        this.exportMenuItem.setVisible(selectionMode && hasSelection);
        this.removeMenuItem.setVisible(selectionMode && hasSelection);
        this.cancelMenuItem.setVisible(selectionMode);
        this.selectAllMenuItem.setVisible(selectionMode && !allSelected);
        this.runMenuItem.setVisible(selectionMode && hasSelection);
        this.shortcutMenuItem.setVisible(selectionMode && hasSelection);
    }

    public final void startEditMode() {
        if (this.adapter == null) {
            return;
        }
        // An expanded search view would otherwise stay open while its menu item is hidden for
        // batch actions.
        if (this.searchMenuItem != null && this.searchMenuItem.isActionViewExpanded()) {
            this.searchMenuItem.collapseActionView();
        }
        ActivityUtils.logEvent(null, "app_menu_edit");
        // Animates the rows as the adapter switches into selection mode.
        TransitionManager.beginDelayedTransition((ViewGroup)this.recyclerView);
        this.adapter.setSelectionMode(true);
        this.updateMenuItems();
        // The add button is hidden while selecting and shown again by stopEditMode, which keeps it
        // out of batch mode.
        this.addButton.hide();
    }

    public final void stopEditMode() {
        if (this.adapter == null) {
            return;
        }
        TransitionManager.beginDelayedTransition((ViewGroup)this.recyclerView);
        this.adapter.setSelectionMode(false);
        this.updateMenuItems();
        this.addButton.show();
    }

    @Override
    public final void onPause() {
        // A pause right after a pin request is treated as the system pin dialog appearing: the
        // 3-second task is cancelled and onResume picks up the rest of the queue.
        if (this.awaitingPinResult) {
            this.awaitingPinResult = false;
            this.resumeShortcuts = true;
            this.recyclerView.removeCallbacks(this.pinTimeoutTask);
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reapplies menu visibility on every return, for example to the premium item after a visit
        // to PremiumActivity.
        this.updateMenuItems();
        if (this.pendingMessage != null) {
            ToastUtils.show(this.pendingMessage);
            this.pendingMessage = null;
        }
        if (this.resumeShortcuts) {
            this.resumeShortcuts = false;
            // Continues the queue from where the last pin request stopped; shortcutFailed is kept,
            // so the final toast covers the whole batch.
            this.createShortcuts();
        }
        TaskRunner.execute(new ScriptsTask(this, (byte)2));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.scripts_list);
        ActivityUtils.setupStatusBar(this, this.findViewById(R.id.root_layout), false);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            // The progress indicator exists only when there is an action bar, which is why later
            // code checks it for null.
            this.progressIndicator = (CircularProgressIndicator)this.getLayoutInflater().inflate(R.layout.action_progress, null);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setCustomView(this.progressIndicator);
        }
        this.getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(this, (byte)3));
        if (this.progressIndicator != null) {
            this.progressIndicator.hide();
        }
        this.lifecycleHelper = new TaskRunner((byte)9);
        this.emptyView = this.findViewById(R.id.empty_state);
        this.emptyIcon = this.emptyView.findViewById(R.id.empty_icon);
        this.emptyDescription = this.emptyView.findViewById(R.id.empty_desc);
        this.emptyHint = this.emptyView.findViewById(R.id.empty_hint);
        this.emptyHint.setText(R.string.app_empty_scripts_hint);
        this.addButton = this.findViewById(R.id.script_add);
        this.addButton.setOnClickListener(this);
        // 1 is the vertical orientation, without reversed layout; the divider takes the same
        // orientation from the manager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
        this.recyclerView = this.findViewById(R.id.scripts_recyclerview);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, layoutManager.getOrientation());
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.addItemDecoration(dividerItemDecoration);
        // The saved sort mode is read before the first refreshList so the initial adapter uses it;
        // onCreateOptionsMenu later checks the matching menu item.
        this.sortMode = EncryptedPrefs.getIntPref(INITIAL_SORT_MODE, "app_qs_sort_mode");
        this.refreshList();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        int sortItemId;
        this.getMenuInflater().inflate(R.menu.menu_scripts, menu);
        this.vipMenuItem = menu.findItem(R.id.action_vip);
        this.searchMenuItem = menu.findItem(R.id.action_scripts_search);
        this.editMenuItem = menu.findItem(R.id.action_scripts_edit);
        this.exportMenuItem = menu.findItem(R.id.action_scripts_edit_export);
        this.removeMenuItem = menu.findItem(R.id.action_scripts_edit_remove);
        this.cancelMenuItem = menu.findItem(R.id.action_scripts_edit_cancel);
        this.selectAllMenuItem = menu.findItem(R.id.action_scripts_edit_select_all);
        this.runMenuItem = menu.findItem(R.id.action_scripts_edit_run);
        this.shortcutMenuItem = menu.findItem(R.id.action_scripts_edit_shortcut);
        this.sortMenuItem = menu.findItem(R.id.action_scripts_sort);
        // Same mapping as setSortMode: a stored value outside 1..4 falls back to the A-to-Z item.
        if (this.sortMode == 1) {
            sortItemId = R.id.action_scripts_sort_z2a;
        } else if (this.sortMode == 2) {
            sortItemId = R.id.action_scripts_sort_latest;
        } else if (this.sortMode == 3) {
            sortItemId = R.id.action_scripts_sort_oldest;
        } else if (this.sortMode == 4) {
            sortItemId = R.id.action_scripts_sort_custom;
        } else {
            sortItemId = R.id.action_scripts_sort_a2z;
        }
        MenuItem selectedSort = menu.findItem(sortItemId);
        if (selectedSort != null) {
            selectedSort.setChecked(true);
        }
        SearchView searchView = (SearchView)this.searchMenuItem.getActionView();
        if (searchView != null) {
            searchView.setOnQueryTextListener(this);
            if (this.searchMenuItem != null) {
                this.searchMenuItem.setOnActionExpandListener(new SearchExpandListener(this, searchView, (byte)2));
            }
            AutoCompleteTextView searchText = searchView.findViewById(R.id.search_src_text);
            ImageView searchCloseButton = searchView.findViewById(R.id.search_close_btn);
            if (searchCloseButton != null) {
                searchCloseButton.setOnClickListener(new SearchCloseListener(this, searchText, (byte)1));
            }
        }
        // The menu items are now bound, so visibility can be applied for the current mode.
        this.updateMenuItems();
        return super.onCreateOptionsMenu(menu);
    }

    public final void refreshList() {
        // Leaving selection mode on the old adapter restores the add button and the menu before
        // that adapter is replaced.
        if (this.adapter != null && this.adapter.selectionMode) {
            this.stopEditMode();
        }
        // A new adapter is built on each call, so a sort change takes effect by rebuilding the
        // list rather than re-sorting it.
        this.adapter = new ScriptListAdapter(this, this.sortMode, this.lifecycleHelper, new TabSelectListener(this, (byte)18));
        // The stored query is applied to the new adapter, so an active search survives a refresh
        // or a sort change.
        this.adapter.applyFilter(this.searchQuery);
        this.adapter.iconLoader = new IconLoader(this, (byte)16);
        this.adapter.notifyDataSetChanged();
        this.adapter.host = new ItemClickListener(this);
        this.adapter.dataSource = new NetworkHelper(this);
        this.recyclerView.setAdapter(this.adapter);
        // The previous helper is detached first, so only the one bound to the new adapter handles
        // drags.
        if (this.itemTouchHelper != null) {
            this.itemTouchHelper.attachToRecyclerView(null);
        }
        this.itemTouchHelper = new ItemTouchHelper(new ScriptDragCallback(this.adapter));
        this.itemTouchHelper.attachToRecyclerView(this.recyclerView);
        this.adapter.iconOptions = this.itemTouchHelper;
    }

    public final void setSortMode(int mode) {
        this.sortMode = mode;
        // Saved at once, so the next onCreate reads it back.
        EncryptedPrefs.putIntPref(this.sortMode, "app_qs_sort_mode");
        // The submenu may not exist yet if the options menu has not been created; then only the
        // field and the preference change.
        if (this.sortMenuItem != null && this.sortMenuItem.getSubMenu() != null) {
            int sortItemId;
            if (this.sortMode == 1) {
                sortItemId = R.id.action_scripts_sort_z2a;
            } else if (this.sortMode == 2) {
                sortItemId = R.id.action_scripts_sort_latest;
            } else if (this.sortMode == 3) {
                sortItemId = R.id.action_scripts_sort_oldest;
            } else if (this.sortMode == 4) {
                sortItemId = R.id.action_scripts_sort_custom;
            } else {
                sortItemId = R.id.action_scripts_sort_a2z;
            }

            MenuItem selectedSort = this.sortMenuItem.getSubMenu().findItem(sortItemId);
            if (selectedSort != null) {
                selectedSort.setChecked(true);
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Up in selection mode only leaves selection mode; otherwise the activity finishes
            // with result 0 (RESULT_CANCELED).
            if (this.adapter != null && this.adapter.selectionMode) {
                this.stopEditMode();
            } else {
                this.setResult(0, null);
                this.finish();
            }
            return true;
        }
        if (itemId == R.id.action_vip) {
            ActivityUtils.logEvent(AnalyticsUtils.sourceParams("scripts"), "app_menu_premium");
            this.startActivity(new Intent(this, PremiumActivity.class));
            this.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
            return true;
        }
        if (itemId == R.id.action_scripts_edit) {
            // Entering selection mode is posted with a 300 ms delay rather than done at once; with
            // no visible entries a toast is shown instead.
            if (this.adapter != null && this.adapter.visibleItems.size() > 0) {
                this.recyclerView.postDelayed(new ScriptsTask(this, (byte)0), 300L);
            } else {
                ToastUtils.show(this.getString(R.string.app_no_items));
            }
            return true;
        }
        if (itemId == R.id.action_scripts_edit_export) {
            if (this.adapter != null && ActivityUtils.isActivityAlive(this)) {
                ArrayList selectedItems = this.adapter.getSelectedItems();
                // Selection mode is left only when exportScripts reports that the chooser was
                // launched; on failure the selection stays so the user can retry.
                if (!selectedItems.isEmpty() && this.exportScripts(this.getString(R.string.app_export), "app_script_batch_export", selectedItems)) {
                    this.stopEditMode();
                    return true;
                }
            }
            return true;
        }
        if (itemId == R.id.action_scripts_edit_remove) {
            if (this.adapter != null && ActivityUtils.isActivityAlive(this)) {
                ArrayList selectedItems = this.adapter.getSelectedItems();
                if (!selectedItems.isEmpty()) {
                    int count = selectedItems.size();
                    MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(this);
                    dialogBuilder.setTitle(this.getString(R.string.app_name));
                    // The count picks the plural form and fills its placeholder, e.g. three
                    // selected entries give the message for 3.
                    dialogBuilder.setMessage(this.getResources().getQuantityString(R.plurals.app_remove_scripts, count, new Object[]{count}));
                    // Not cancelable, so only its buttons close the dialog; the removal is handled
                    // by the positive-button listener, which is given the selected items.
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.setPositiveButton(this.getString(R.string.app_yes), new DialogClickListener(this, selectedItems, (byte)4));
                    dialogBuilder.setNegativeButton(this.getString(R.string.app_cancel), null);
                    dialogBuilder.create().show();
                    return true;
                }
            }
            return true;
        }
        if (itemId == R.id.action_scripts_edit_cancel) {
            this.stopEditMode();
            return true;
        }
        if (itemId == R.id.action_scripts_edit_select_all) {
            if (this.adapter != null) {
                ArrayList visibleItems = this.adapter.visibleItems;
                if (!visibleItems.isEmpty()) {
                    // Items come from visibleItems only, so entries hidden by the search filter
                    // are not selected.
                    this.adapter.selectedItems.addAll(visibleItems);
                    this.adapter.notifyItemRangeChanged(0, visibleItems.size());
                    this.adapter.updateTitle();
                    return true;
                }
            }
            return true;
        }
        if (itemId == R.id.action_scripts_edit_run) {
            if (this.adapter != null && ActivityUtils.isActivityAlive(this)) {
                ArrayList selectedItems = this.adapter.getSelectedItems();
                if (selectedItems.isEmpty()) {
                    return true;
                }
                // A single script runs through runScript without root; running several at once
                // needs premium.
                if (selectedItems.size() == 1) {
                    this.stopEditMode();
                    this.runScript((ScriptEntry)selectedItems.get(0), false);
                } else {
                    if (!PremiumActivity.hasPremium()) {
                        this.startActivity(new Intent(this, PremiumActivity.class));
                        this.overridePendingTransition(R.anim.slide_in, R.anim.no_animation);
                        return true;
                    }

                    ArrayList items = new ArrayList();
                    for (Object object : selectedItems) {
                        // Only the SessionCommand of each entry is sent, in selection order, under
                        // "qute_configs" with mode "EXEC_FILES".
                        items.add(((ScriptEntry)object).command);
                    }

                    ActivityUtils.logEvent(null, "app_script_batch_run");
                    this.stopEditMode();
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setAction("com.belromex.qute.OPEN_SHORTCUT");
                    intent.putExtra("qute_mode", "EXEC_FILES");
                    intent.putExtra("qute_configs", items);
                    intent.putExtra("qute_key", ActivityUtils.getTerminalKey());
                    // An existing MainActivity is brought forward and gets the intent rather than a
                    // new one being stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    this.startActivity(intent);
                    this.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                    return true;
                }
            }
            return true;
        }
        if (itemId == R.id.action_scripts_edit_shortcut) {
            if (this.adapter != null && ActivityUtils.isActivityAlive(this)) {
                ArrayList selectedItems = this.adapter.getSelectedItems();
                if (selectedItems.isEmpty()) {
                    return true;
                }
                // A single shortcut is free; batches of two or more need premium and are logged as
                // a batch.
                if (selectedItems.size() > 1) {
                    if (!PremiumActivity.hasPremium()) {
                        this.startActivity(new Intent(this, PremiumActivity.class));
                        this.overridePendingTransition(R.anim.slide_in, R.anim.no_animation);
                        return true;
                    }

                    ActivityUtils.logEvent(null, "app_script_batch_shortcut");
                }

                ArrayList items = new ArrayList();
                for (Object object : selectedItems) {
                    items.add(((ScriptEntry)object).command);
                }

                this.stopEditMode();
                // State from an earlier batch is dropped: a pending timeout is cancelled and the
                // flags reset, so the new batch starts clean.
                this.recyclerView.removeCallbacks(this.pinTimeoutTask);
                this.awaitingPinResult = false;
                this.resumeShortcuts = false;
                this.shortcutFailed = false;
                this.pendingShortcuts.clear();
                this.pendingShortcuts.addAll(items);
                this.createShortcuts();
                return true;
            }
            return true;
        }

        int mode = -1;
        // Sort menu items map onto sortMode values; mode stays -1 for any other item, which then
        // goes to the superclass.
        if (itemId == R.id.action_scripts_sort_a2z) {
            mode = 0;
        } else if (itemId == R.id.action_scripts_sort_z2a) {
            mode = 1;
        } else if (itemId == R.id.action_scripts_sort_latest) {
            mode = 2;
        } else if (itemId == R.id.action_scripts_sort_oldest) {
            mode = 3;
        } else if (itemId == R.id.action_scripts_sort_custom) {
            mode = 4;
        }

        if (mode >= 0) {
            setSortMode(mode);
            this.refreshList();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onDestroy() {
        TaskRunner lifecycleHelper = this.lifecycleHelper;
        if (lifecycleHelper != null) {
            lifecycleHelper.shutdown();
        }
        if (this.recyclerView != null) {
            // Drops a pending pin timeout so it does not run after the activity is destroyed.
            this.recyclerView.removeCallbacks(this.pinTimeoutTask);
        }
        super.onDestroy();
    }

    public final void runScript(ScriptEntry item, boolean root) {
        SessionCommand script = item.command;
        // Without root, the stored command is opened as it is. With root, a copy with root set is
        // opened, so the entry's own command is not changed; when App.analyticsReady is false, the
        // no-root toast appears instead.
        if (!root) {
            this.openScript(script);
        } else if (!App.analyticsReady) {
            ToastUtils.show(this.getString(R.string.app_no_root));
        } else {
            SessionCommand config = new SessionCommand();
            config.name = script.name;
            config.path = script.path;
            config.root = true;
            config.autostart = script.autostart;
            config.autostartRun = script.autostartRun;
            this.openScript(config);
        }
    }

    public final void openScript(SessionCommand config) {
        // EXEC_FILE runs one config; CLEAR_TOP with SINGLE_TOP hands the intent to an existing
        // MainActivity on the back stack instead of stacking a new one.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction("com.belromex.qute.OPEN_SHORTCUT");
        intent.putExtra("qute_mode", "EXEC_FILE");
        intent.putExtra("qute_config", config);
        intent.putExtra("qute_key", ActivityUtils.getTerminalKey());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.startActivity(intent);
        this.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
    }

    public final void createShortcuts() {
        while (!this.pendingShortcuts.isEmpty()) {
            // The head is removed before the attempt, so a failed entry is not retried on resume.
            SessionCommand config = (SessionCommand)this.pendingShortcuts.remove(0);
            Context context = AutodafeBridge.instance();
            // The script name serves as the shortcut id and as both labels, so two scripts with
            // the same name map to the same shortcut.
            String name = config.name;
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("qute_mode", "SHORTCUT");
            intent.putExtra("qute_cmd_name", name);
            intent.putExtra("qute_cmd_source", config.path);
            intent.putExtra("qute_cmd_root", config.root);
            intent.putExtra("qute_key", ActivityUtils.getTerminalKey());
            intent.setAction("com.belromex.qute.OPEN_SHORTCUT");
            // 1: existing shortcut updated, 2: pin requested, 3: failed
            int result = 3;
            try {
                // Any exception from the shortcut service leaves result at 3 and counts as a
                // failure.
                ShortcutManager shortcutManager = (ShortcutManager)context.getSystemService(Context.SHORTCUT_SERVICE);
                if (shortcutManager != null) {
                    ShortcutInfo info = new ShortcutInfo.Builder(context, name)
                            .setIcon(Icon.createWithResource(context, R.mipmap.ic_shortcut))
                            .setShortLabel(name).setLongLabel(name).setIntent(intent).build();
                    boolean pinned = false;
                    // A shortcut already pinned with this id is enabled and updated in place
                    // rather than requested again; updateShortcuts returning false leaves result
                    // at 3.
                    for (ShortcutInfo pinnedInfo : shortcutManager.getPinnedShortcuts()) {
                        if (name.equals(pinnedInfo.getId())) {
                            pinned = true;
                            break;
                        }
                    }
                    if (pinned) {
                        shortcutManager.enableShortcuts(Collections.singletonList(name));
                        if (shortcutManager.updateShortcuts(Collections.singletonList(info))) {
                            result = 1;
                        }
                    } else if (shortcutManager.requestPinShortcut(info, null)) {
                        result = 2;
                    }
                }
            } catch (Exception ignored) {}

            // Example: with A not pinned, B pinned and C not pinned, A requests a pin and returns
            // here. After that dialog, onResume updates B and requests C, and the next resume
            // finds the queue empty and shows the toast.
            if (result == 2) {
                // Continue with the rest once the pin request has been handled
                this.awaitingPinResult = true;
                this.recyclerView.postDelayed(this.pinTimeoutTask, 3000L);
                return;
            }
            if (result == 3) {
                this.shortcutFailed = true;
            }
        }
        // Shows the error text if any entry in the batch failed, and the OK text otherwise.
        ToastUtils.show(this.getString(this.shortcutFailed ? R.string.app_error : R.string.app_ok));
    }

    public final boolean exportScripts(String chooserTitle, String eventName, List selectedItems) {
        if (!ActivityUtils.isActivityAlive(this)) {
            return false;
        }
        ArrayList exportedUris = new ArrayList();
        ArrayList skippedFiles = new ArrayList();
        // This authority must match the FileProvider the app declares under its package name plus
        // ".fileprovider".
        String authority = this.getPackageName() + ".fileprovider";
        for (Object object : selectedItems) {
            Uri exportedUri = null;
            try {
                File scriptFile = new File(ActivityUtils.normalizePath(((ScriptEntry)object).command.path));
                // Missing files, and files FileProvider cannot map (it throws for paths outside
                // its configured roots), end up in skippedFiles by script name.
                if (scriptFile.exists()) {
                    exportedUri = FileProvider.getUriForFile(this, authority, scriptFile);
                }
            } catch (Exception ignored) {}

            if (exportedUri != null) {
                exportedUris.add(exportedUri);
            } else {
                skippedFiles.add(((ScriptEntry)object).command.name);
            }
        }

        // Nothing to share at all is an error; when some files are skipped but at least one was
        // exported, sharing goes ahead.
        if (exportedUris.isEmpty()) {
            ToastUtils.show(this.getString(R.string.app_error));
            return false;
        }

        ActivityUtils.logEvent(null, eventName);
        Intent intent;
        // One file uses SEND with a single stream; two or more use SEND_MULTIPLE with the whole
        // list.
        if (exportedUris.size() == 1) {
            intent = new Intent("android.intent.action.SEND");
            intent.putExtra("android.intent.extra.STREAM", (Parcelable)exportedUris.get(0));
        } else {
            intent = new Intent("android.intent.action.SEND_MULTIPLE");
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", exportedUris);
        }

        intent.setType("application/x-sh");
        intent.putExtra("android.intent.extra.SUBJECT", this.getString(R.string.app_name));
        // The ClipData lists every URI so that the read grant below covers all of them, not only
        // the first.
        ClipData clipData = ClipData.newRawUri(null, (Uri)exportedUris.get(0));
        for (int i = 1; i < exportedUris.size(); ++i) {
            clipData.addItem(new ClipData.Item((Uri)exportedUris.get(i)));
        }

        intent.setClipData(clipData);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            this.startActivity(Intent.createChooser(intent, chooserTitle));
        } catch (Exception ignored) {
            ToastUtils.show(this.getString(R.string.app_error));
            return false;
        }

        // Example: exporting a.sh together with a script b whose file is missing shares a.sh with
        // SEND and, on return, shows a message naming b.
        if (!skippedFiles.isEmpty()) {
            this.pendingMessage = this.getString(R.string.app_export_skipped, TextUtils.join(", ", skippedFiles));
        }

        return true;
    }

    /**
     * The search field's text: kept for refreshList, filters the list and updates the empty state.
     */
    @Override
    public final void setSearchQuery(String query) {
        this.searchQuery = query == null ? "" : query;
        if (this.adapter != null) {
            // Only the current adapter is filtered here; refreshList applies the stored query
            // again to each new adapter.
            this.adapter.applyFilter(this.searchQuery);
        }
        this.updateEmptyState();
    }

    public final void updateEmptyState() {
        if (this.emptyView == null) {
            return;
        }
        if (this.adapter != null && this.adapter.visibleItems.size() > 0) {
            this.emptyView.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
            return;
        }
        // A query that is blank after trimming, such as "  ", shows the no-scripts state with its
        // hint, not the search-empty state.
        String query = this.searchQuery.trim();
        if (query.isEmpty()) {
            this.emptyIcon.setImageResource(R.drawable.shortcut_script);
            this.emptyIcon.clearColorFilter();
            this.emptyDescription.setText(R.string.app_empty_scripts);
            this.emptyHint.setVisibility(View.VISIBLE);
        } else {
            this.emptyIcon.setImageResource(R.drawable.search);
            // The search state tints the icon; because both states share one view, the no-scripts
            // branch clears that tint again.
            this.emptyIcon.setColorFilter(this.getColor(R.color.color_main_light));
            this.emptyDescription.setText(this.getString(R.string.app_search_empty, query));
            this.emptyHint.setVisibility(View.GONE);
        }
        this.emptyView.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.GONE);
    }
}
