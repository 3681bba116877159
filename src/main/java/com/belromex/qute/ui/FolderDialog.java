/*
 * An Android activity that lets the user browse the device file system, starting from a path
 * passed in the launching intent, and returns either the shown directory or, when the open flag is
 * set, a tapped ".sh" file to the caller under the "qute_path" extra. listDirectory rebuilds all
 * browsing state: it records currentPath, fills entries with absolute paths and the adapter with
 * display names in the same order, and toggles the empty view. The up button, back key and item
 * taps each navigate through it. The OK menu item returns currentPath, while the home button, or
 * back at "/", cancels.
 */
package com.belromex.qute.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.belromex.qute.R;
import com.belromex.qute.util.Colors;
import com.toolkit.core.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FolderDialog extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ArrayAdapter<String> adapter;
    /**
     * Absolute paths kept at the same indexes as the names shown by the adapter, so a clicked
     * position maps directly to its file.
     */
    private List<String> entries;
    private String currentPath;
    private TextView pathView;
    private TextView emptyView;
    private ImageButton upButton;
    private ListView listView;
    /**
     * When true, listings also include files whose names end in ".sh", and tapping one returns it
     * as the result.
     */
    private boolean showFiles;

    private void goUp() {
        // Callers avoid reaching this at the root: the up button is disabled at "/", and
        // onBackPressed cancels there instead.
        listDirectory(new File(currentPath).getParent());
    }

    private void listDirectory(String dirPath) {
        // The check is on the literal "/" string, so the up button is enabled for any other path.
        if (dirPath.equalsIgnoreCase("/")) {
            upButton.setEnabled(false);
        } else {
            upButton.setEnabled(true);
        }

        entries.clear();
        List<String> values = new ArrayList<String>();
        File currentDirectory = new File(dirPath);
        // currentPath keeps the absolute form, while the path label shows dirPath exactly as
        // passed.
        currentPath = currentDirectory.getAbsolutePath();
        pathView.setText(dirPath);
        File[] items = currentDirectory.listFiles();
        // listFiles yields null when the directory can't be read or doesn't exist, which leaves
        // the listing empty and shows the empty view.
        if (items != null) {
            // File ordering compares path names case-sensitively on Android, so "Zeta" sorts
            // before "alpha".
            Arrays.sort(items);
            for (File file : Arrays.asList(items)) {
                if (showFiles) {
                    if (file.isDirectory() || file.getName().endsWith(".sh")) {
                        entries.add(file.getAbsolutePath());
                        values.add(file.getName());
                    }
                } else {
                    if (file.isDirectory()) {
                        entries.add(file.getAbsolutePath());
                        values.add(file.getName());
                    }
                }
            }
        }
        if (values.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        adapter.clear();
        adapter.addAll(values);
        adapter.notifyDataSetChanged();
        // Restores the normal color in case showError had turned the label red.
        pathView.setTextColor(Colors.textColor);
    }

    private void showError(String operation, String path) {
        pathView.setTextColor(Colors.errorColor);
        pathView.setText(Utils.format("%s: %s", operation, path));
    }

    @Override
    public void onBackPressed() {
        // Back climbs one level at a time and only cancels the dialog once the root is shown.
        if (!currentPath.equalsIgnoreCase("/")) {
            goUp();
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_fdialog, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folder_dialog);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        entries = new ArrayList<String>();
        upButton = (ImageButton) findViewById(R.id.button_up);
        upButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.fm_list);
        listView.setOnItemClickListener(this);
        List<String> items = new ArrayList<String>();
        if (isLightTheme()) {
            adapter = new ArrayAdapter<>(this, R.layout.dir_item_light, items);
        } else {
            adapter = new ArrayAdapter<>(this, R.layout.dir_item, items);
        }
        listView.setAdapter(adapter);
        pathView = (TextView) findViewById(R.id.fm_path);
        emptyView = (TextView) findViewById(R.id.fm_empty);
        emptyView.setTextColor(Colors.errorColor);

        Intent start = getIntent();
        String title = "";
        String path = "";
        if (start != null) {
            title = start.getStringExtra("qute_title");
            // getStringExtra may return null, which TextUtils.isEmpty treats like an empty string,
            // so a missing path starts the listing at "/".
            showFiles = start.getBooleanExtra("qute_open", false);
            path = start.getStringExtra("qute_path");
        }
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        if (!TextUtils.isEmpty(path)) {
            listDirectory(path);
        } else {
            listDirectory("/");
        }
    }

    @Override
    public void onClick(View view) {
        if (view == upButton) {
            goUp();
        }
    }

    @Override
    public boolean onMenuOpened(int id, Menu menu) {
        Utils.handleMenuOpened(this);
        return super.onMenuOpened(id, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_ok: {
                Intent select = new Intent();
                // The result is the directory being shown, not any highlighted item.
                select.putExtra("qute_path", currentPath);
                setResult(Activity.RESULT_OK, select);
                finish();
                break;
            }
            case android.R.id.home: {
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against positions with no matching entry, such as a click arriving after the list
        // was rebuilt.
        if (position < entries.size()) {
            File itemFile = new File(entries.get(position));
            // Despite its name, error holds readability: it is true when the file is readable, or
            // when setReadable(true) succeeds on an unreadable one.
            boolean error = itemFile.canRead();
            if (!error) {
                error = itemFile.setReadable(true);
            }
            if (error) {
                if (itemFile.isDirectory()) {
                    listDirectory(entries.get(position));
                } else if (itemFile.getName().endsWith(".sh")) {
                    Intent select = new Intent();
                    select.putExtra("qute_path", itemFile.getAbsolutePath());
                    setResult(Activity.RESULT_OK, select);
                    finish();
                } else {
                    // The message goes into the path label in the error color, and it stays there
                    // until the next listDirectory call restores the label.
                    showError(getString(R.string.app_na), itemFile.getName());
                }
            } else {
                showError(getString(R.string.app_error_io), itemFile.getName());
            }
        }
    }
}
