/*
 * Shows a searchable list of help commands and hands a picked command back to the caller as an
 * activity result. onCreate sets up the action-bar progress indicator, the RecyclerView backed by
 * HelpAdapter and the empty-state view, then starts a HelpLoadAction on its own TaskRunner;
 * onResume posts another HelpLoadAction through the static TaskRunner.run. The loaded flag,
 * searchQuery and the adapter's lists are shared state read by the refresh item, updateEmptyState
 * and the search listeners. sendCommandResult is the exit path that returns the chosen command to
 * MainActivity.
 */
package com.belromex.qute.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.qute.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import unnamed.ActivityUtils;
import unnamed.HelpAdapter;
import unnamed.HelpLoadAction;
import unnamed.ItemClickListener;
import unnamed.HelpQueryListener;
import unnamed.SearchCloseListener;
import unnamed.SearchExpandListener;
import unnamed.TaskRunner;
import unnamed.ToastUtils;

public class HelpCommands extends BaseActivity {
    public static final int STATE_DEFAULT;
    public HelpAdapter adapter;
    public TaskRunner taskRunner;
    public CircularProgressIndicator progressIndicator;
    public MenuItem refreshItem;
    public MenuItem searchItem;
    public View emptyStateView;
    /**
     * Starts as an empty string rather than null because updateEmptyState calls trim() on it
     * without a null check.
     */
    public String searchQuery = "";
    /**
     * Set true just before each load task is started; while it is true the refresh action is
     * hidden and ignored, and the empty-state view stays hidden.
     */
    public boolean loaded;

    static {
        STATE_DEFAULT = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        ActivityUtils.setupStatusBar(this, findViewById(R.id.root_layout), false);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            // The indicator lives only as the action bar's custom view, so without an action bar
            // it stays null and showProgress does nothing.
            progressIndicator = (CircularProgressIndicator) getLayoutInflater().inflate(R.layout.action_progress, null);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowCustomEnabled(true);
            ab.setCustomView(progressIndicator);
        }
        showProgress(false);
        taskRunner = new TaskRunner((byte) 9);
        adapter = new HelpAdapter(this);
        adapter.clickListener = new ItemClickListener(this);
        adapter.notifyDataSetChanged();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        DividerItemDecoration decoration = new DividerItemDecoration(this, manager.getOrientation());
        RecyclerView recyclerView = findViewById(R.id.help_recyclerview);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        emptyStateView = findViewById(R.id.empty_state);
        ImageView emptyIcon = emptyStateView.findViewById(R.id.empty_icon);
        emptyIcon.setImageResource(R.drawable.search);
        emptyIcon.setColorFilter(getColor(R.color.color_main_light));
        emptyStateView.findViewById(R.id.empty_hint).setVisibility(View.GONE);
        // Marked before updateEmptyState runs so the empty view stays hidden during the first
        // load.
        loaded = true;
        updateEmptyState();
        // The load runs on this activity's own runner, which is the one onDestroy cancels.
        taskRunner.execute(new HelpLoadAction(this, (byte) 1));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Every resume posts a HelpLoadAction with byte argument 0 through the static
        // TaskRunner.run, not through the instance runner.
        TaskRunner.run(new HelpLoadAction(this, (byte) 0));
    }

    @Override
    public final void onDestroy() {
        if (taskRunner != null) {
            // The null check covers an onCreate that threw before the runner was created.
            taskRunner.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_help, menu);
        refreshItem = menu.findItem(R.id.action_help_refresh);
        searchItem = menu.findItem(R.id.action_help_search);
        // Refresh is offered only while no load is marked as running.
        refreshItem.setVisible(!loaded);
        SearchView searchView = (SearchView) searchItem.getActionView();
        if (searchView != null) {
            searchView.setQueryHint(getString(R.string.app_search_cmd));
            searchView.setOnQueryTextListener(new HelpQueryListener(this));
            if (searchItem != null) {
                searchItem.setOnActionExpandListener(new SearchExpandListener(this, searchView, (byte) 0));
            }
            AutoCompleteTextView search = searchView.findViewById(R.id.search_src_text);
            ImageView close = searchView.findViewById(R.id.search_close_btn);
            if (close != null) {
                close.setOnClickListener(new SearchCloseListener(this, search, (byte) 0));
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.action_help_refresh) {
            // The full list, the filtered list and the filter are all cleared first so the reload
            // does not mix new entries with old ones or reapply a stale filter; a tap while loaded
            // is true does nothing.
            if (!loaded) {
                adapter.items.clear();
                adapter.filteredItems.clear();
                adapter.filter = "";
                adapter.notifyDataSetChanged();
                loaded = true;
                updateEmptyState();
                taskRunner.execute(new HelpLoadAction(this, (byte) 1));
            }
            return true;
        }
        if (item.getItemId() == R.id.action_help_info) {
            String title = getString(R.string.app_help);
            String content = getString(R.string.app_help_bins_vars);
            BottomSheetDialog modal = new BottomSheetDialog(this);
            View view = getLayoutInflater().inflate(R.layout.help_sheet, null);
            TextView tvTitle = view.findViewById(R.id.help_title);
            TextView tvMessage = view.findViewById(R.id.help_message);
            tvTitle.setText(title);
            tvMessage.setText(content);
            modal.setContentView(view);
            // The sheet opens fully expanded, and skipCollapsed makes a swipe down hide it instead
            // of stopping at a collapsed height.
            modal.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            modal.getBehavior().setSkipCollapsed(true);
            modal.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns cmd as an EXEC_CMD request for MainActivity, with the same string as both name and
     * source, root set to false and the key from ActivityUtils.getTerminalKey(). setResult has to
     * precede finish for the caller to receive it, and overridePendingTransition after finish sets
     * the closing zoom animation. If anything throws, an error toast is shown and the activity
     * stays open.
     */
    public final void sendCommandResult(String cmd) {
        try {
            Intent resultIntent = new Intent(this, MainActivity.class);
            resultIntent.setAction("com.belromex.qute.OPEN_SHORTCUT");
            resultIntent.putExtra("qute_mode", "EXEC_CMD");
            resultIntent.putExtra("qute_cmd_name", cmd);
            resultIntent.putExtra("qute_cmd_source", cmd);
            resultIntent.putExtra("qute_cmd_root", false);
            resultIntent.putExtra("qute_key", ActivityUtils.getTerminalKey());
            setResult(RESULT_OK, resultIntent);
            finish();
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        } catch (Exception e) {
            ToastUtils.show(getString(R.string.app_error));
        }
    }

    public final void showProgress(boolean show) {
        if (progressIndicator != null) {
            if (show) {
                progressIndicator.show();
            } else {
                progressIndicator.hide();
            }
        }
    }

    public final void updateEmptyState() {
        if (emptyStateView == null || adapter == null) {
            return;
        }
        // The empty view appears only when nothing is loading, the trimmed query is not blank and
        // the filter matched nothing. Example: loaded false, searchQuery " ls ", zero filtered
        // items gives hasResults false, so the view shows the search-empty text formatted with
        // "ls"; a query of "  " keeps it hidden.
        boolean hasResults = loaded || TextUtils.isEmpty(searchQuery.trim()) || adapter.filteredItems.size() > 0;
        if (!hasResults) {
            TextView desc = emptyStateView.findViewById(R.id.empty_desc);
            desc.setText(getString(R.string.app_search_empty, searchQuery.trim()));
        }
        emptyStateView.setVisibility(hasResults ? View.GONE : View.VISIBLE);
    }
}
