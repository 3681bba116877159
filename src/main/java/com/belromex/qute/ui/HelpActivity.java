/*
 * Shows the help screen as eight collapsible sections. Each header view is paired with the body at
 * the same index in two parallel id arrays, and it gets a click listener that is handed both
 * views. Headers carry an accessibility state description of expanded or collapsed, and both the
 * up arrow and the menu's accept item close the screen.
 */
package com.belromex.qute.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.ViewCompat;

import com.belromex.qute.R;

import unnamed.ActivityUtils;
import unnamed.ExpandToggleListener;

public class HelpActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Both arrays must stay the same length and in the same order, because index i pairs header i
     * with body i; a longer header array would read past the end of bodyIds.
     */
    public final int[] headerIds = {
            R.id.help_qute_header,
            R.id.help_glossary_header,
            R.id.help_faq_header,
            R.id.help_scripts_header,
            R.id.help_commands_header,
            R.id.help_root_header,
            R.id.help_terminal_header,
            R.id.help_service_header
    }, bodyIds = {
            R.id.help_qute_body,
            R.id.help_glossary_body,
            R.id.help_faq_body,
            R.id.help_scripts_body,
            R.id.help_commands_body,
            R.id.help_root_body,
            R.id.help_terminal_body,
            R.id.help_service_body
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.help_faq);
        ActivityUtils.setupStatusBar(this, findViewById(R.id.root_layout), false);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.app_help));

        for (int i = 0; i < headerIds.length; i++) {
            TextView header = findViewById(headerIds[i]);
            TextView body = findViewById(bodyIds[i]);
            // The initial state comes from the body's visibility in the layout, so a body shown by
            // default starts out described as expanded.
            boolean visible = body.getVisibility() == View.VISIBLE;
            String state = getString(visible ? R.string.app_expanded : R.string.app_collapsed);
            // Accessibility state description of the header
            ViewCompat.setStateDescription(header, state);
            // The listener receives the header and the body for this same index.
            header.setOnClickListener(new ExpandToggleListener(this, header, body, (byte) 1));
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_about, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow and the accept item both end the screen the same way.
        if (id == android.R.id.home || id == R.id.action_about_accept) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
