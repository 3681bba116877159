/*
 * Lists saved scripts in a vertical RecyclerView and lets the user search, sort, add, edit and
 * launch them. setupAdapter builds a new ScriptsAdapter from the current sortMode, and is called
 * on creation, on refresh, on each sort choice and after a successful edit. Adding and editing
 * both open BashEditor with request code 101, so an OK result rebuilds the list. Tapping an item
 * starts MainActivity with that script's config. The search field feeds adapter.filter, and
 * onResume runs adapter.refresh through TaskExecutor.
 */
package com.belromex.qute.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.dirdialog.TaskExecutor;
import com.belromex.qute.R;
import com.belromex.qute.scripts.ScriptConfig;
import com.belromex.qute.ui.adapters.ScriptsAdapter;
import com.belromex.qute.utils.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public class ScriptsListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values stored in sortMode and passed to the adapter; the default of 0 in sortMode is the
     * same as SORT_A2Z.
     */
    protected static final int SORT_A2Z = 0;
    protected static final int SORT_Z2A = 1;
    protected static final int SORT_LATEST = 2;
    protected static final int SORT_OLDEST = 3;

    public int sortMode = 0;

    public FloatingActionButton addButton;
    public CircularProgressIndicator progressIndicator;
    public MenuItem searchItem;
    public MenuItem refreshItem;
    public MenuItem sortAtoZItem;
    public MenuItem sortZtoAItem;
    public RecyclerView recyclerView;
    public ScriptsAdapter adapter;

    public TaskExecutor taskExecutor;

    /**
     * Static and given the activity explicitly, so the item-click lambda can call it. The config
     * travels under "qute_config" with mode "EXEC_FILE", the same key BashEditor receives.
     */
    public static void openShortcut(ScriptsListActivity activity,
                                    ScriptConfig config) {
        Intent i = new Intent(activity, MainActivity.class);
        i.setAction("com.belromex.qute.OPEN_SHORTCUT");
        i.putExtra("qute_mode", "EXEC_FILE");
        i.putExtra("qute_config", config);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
    }

    /**
     * Builds a fresh adapter on each call, so a filter set on the previous adapter is not carried
     * over. recyclerView must already be assigned or setAdapter fails with a NullPointerException.
     */
    public final void setupAdapter() {
        adapter = new ScriptsAdapter(this, sortMode, c -> openShortcut(this, c));
        adapter.onEditListener = (position, item) -> startActivityForResult(BashEditor.editScriptIntent(this, item), 101);
        recyclerView.setAdapter(adapter);
    }

    /**
     * progressIndicator is only created when an action bar exists, so the null check lets this be
     * called either way.
     */
    public final void setProgressVisible(boolean show) {
        if (progressIndicator != null) {
            progressIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or unsaved edit leaves the current list as it is; only an OK result from
        // request 101 reloads it.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            setupAdapter();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == addButton) {
            view.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
            Utils.logEvent("app_menu_new_script");
            // A blank script with every flag off; mode "NEW" distinguishes it from the edit intent
            // built by BashEditor.editScriptIntent.
            ScriptConfig config = new ScriptConfig();
            config.name = getString(R.string.app_new_script);
            config.content = "";
            config.runAsRoot = false;
            config.runOnBoot = false;
            config.runInBackground = false;
            Intent editIntent = new Intent(this, BashEditor.class);
            editIntent.putExtra("qute_config", config);
            editIntent.putExtra("qute_mode", "NEW");
            startActivityForResult(editIntent, 101);
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scripts_list);
        Utils.fixTextColor(this, findViewById(R.id.root_layout), false);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The spinner is inflated without a parent and placed as the action bar's custom view,
            // sized to its content.
            progressIndicator = (CircularProgressIndicator) getLayoutInflater().inflate(R.layout.action_progress, null);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(progressIndicator, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
        }
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // 0 is RESULT_CANCELED, so the caller sees the same result whether the user
                // presses back or the home arrow.
                setResult(0, null);
                finish();
            }
        });
        // Hidden at start; setProgressVisible is the only place in this class that toggles it.
        setProgressVisible(false);
        taskExecutor = new TaskExecutor(1);
        addButton = findViewById(R.id.script_add);
        addButton.setOnClickListener(this);
        // The divider takes its orientation from the layout manager so lines run between vertical
        // rows.
        final LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView = findViewById(R.id.scripts_recyclerview);
        final DividerItemDecoration itemDecoration = new DividerItemDecoration(this, llm.getOrientation());
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(itemDecoration);
        // Placed last because it needs recyclerView, which is looked up just above.
        setupAdapter();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_scripts, menu);
        searchItem = menu.findItem(R.id.action_scripts_search);
        refreshItem = menu.findItem(R.id.action_scripts_refresh);
        sortAtoZItem = menu.findItem(R.id.action_scripts_sort_a2z);
        sortZtoAItem = menu.findItem(R.id.action_scripts_sort_z2a);
        SearchView searchView = (SearchView) searchItem.getActionView();
        if (searchView != null) {
            searchView.setQueryHint(getString(R.string.app_search));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String str) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String str) {
                    // Runs on every keystroke; returning false leaves SearchView's default
                    // handling in place.
                    adapter.filter(str);
                    return false;
                }
            });
            AutoCompleteTextView searchAutoCompleteTextView = searchView.findViewById(R.id.search_src_text);
            if (searchAutoCompleteTextView != null) {
                searchAutoCompleteTextView.setHintTextColor(ContextCompat.getColor(this, R.color.color_hint));
                searchAutoCompleteTextView.setOnEditorActionListener((v, actionId, event) -> {
                    // Re-applies the current text when the keyboard action key is pressed, even if
                    // the text did not change.
                    adapter.filter(searchAutoCompleteTextView.getText().toString());
                    return false;
                });
            }
            ImageView closeIcon = searchView.findViewById(R.id.search_close_btn);
            if (closeIcon != null) {
                // Replaces the close button's own click handling, so it only empties the query
                // text.
                closeIcon.setOnClickListener(view -> {
                    if (searchAutoCompleteTextView != null) {
                        searchAutoCompleteTextView.setText("");
                    }
                });
            }
        }
        invalidateOptionsMenuItems();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // Uses the static TaskExecutor.execute, not the taskExecutor field, and is scheduled
        // before that field is released.
        TaskExecutor.execute(() -> Utils.setScriptUpdate(false));
        super.onDestroy();
        // taskExecutor is only created in onCreate, hence the null check.
        if (taskExecutor != null) {
            taskExecutor.release();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home and back both finish with result 0.
        if (id == android.R.id.home) {
            setResult(0, null);
            finish();
        } else if (id == R.id.action_scripts_refresh) {
            Utils.logEvent("app_menu_refresh");
            setupAdapter();
        } else if (id == R.id.action_scripts_sort_a2z) {
            // Each sort choice replaces the adapter, so the new order shows immediately; for
            // example, picking the latest item sets sortMode to 2 and rebuilds.
            sortMode = SORT_A2Z;
            setupAdapter();
        } else if (id == R.id.action_scripts_sort_z2a) {
            sortMode = SORT_Z2A;
            setupAdapter();
        } else if (id == R.id.action_scripts_sort_latest) {
            sortMode = SORT_LATEST;
            setupAdapter();
        } else if (id == R.id.action_scripts_sort_oldest) {
            sortMode = SORT_OLDEST;
            setupAdapter();
        }
        // Ids not matched above fall through here unchanged, and every path returns the superclass
        // result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // adapter is always set by onCreate, which runs before onResume, so the refresh call has
        // an adapter to work on.
        TaskExecutor.execute(() -> adapter.refresh());
    }
}
