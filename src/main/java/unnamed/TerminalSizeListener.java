/*
 * A spinner callback that parses the chosen entry of sizes as an integer and saves it under
 * terminal_text_size; clearing the selection does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belromex.qute.ui.SettingsActivity;

/**
 * The terminal text size spinner: stores the chosen size as terminal_text_size.
 */
public final class TerminalSizeListener implements AdapterView.OnItemSelectedListener {
    public final SettingsActivity activity;
    public final String[] sizes;

    public TerminalSizeListener(SettingsActivity activity, String[] sizes) {
        this.activity = activity;
        this.sizes = sizes;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes sizes, so the array must match the spinner's entries; a non-numeric
        // entry makes parseInt throw NumberFormatException.
        EncryptedPrefs.putIntPref(Integer.parseInt(sizes[position]), "terminal_text_size");
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
