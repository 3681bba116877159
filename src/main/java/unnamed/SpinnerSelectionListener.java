package unnamed;

import android.view.View;
import android.widget.AdapterView;

import androidx.core.os.LocaleListCompat;

import com.belromex.qute.ui.SettingsActivity;

/**
 * Two settings spinners. Without an activity: the editor text size, stored as editor_text_size.
 * With the activity: the app language; a change applies the locale code (an empty code follows
 * the system) and offers the restart.
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final SettingsActivity activity;
    public final String[] values;

    public SpinnerSelectionListener(String[] sizes) {
        this.activity = null;
        this.values = sizes;
    }

    public SpinnerSelectionListener(SettingsActivity activity, String[] codes) {
        this.activity = activity;
        this.values = codes;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (activity == null) {
            EncryptedPrefs.putIntPref(Integer.parseInt(values[position]), "editor_text_size");
            return;
        }
        // The first call reports the current language; only a change is applied.
        if (position == SettingsActivity.findLocaleIndex(values)) {
            return;
        }
        LocaleManager.setApplicationLocales(LocaleListCompat.forLanguageTags(values[position]));
        activity.showRestartDialog();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
