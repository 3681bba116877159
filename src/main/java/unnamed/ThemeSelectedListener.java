package unnamed;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatDelegate;

import com.belromex.qute.ui.SettingsActivity;

/**
 * The theme spinner: stores the position as app_theme_id_v2 and applies the night mode the way
 * App does at start (1 light, 2 dark, anything else follows the system).
 */
public final class ThemeSelectedListener implements AdapterView.OnItemSelectedListener {
    public final byte kind;
    public final SettingsActivity activity;

    public ThemeSelectedListener(SettingsActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    public static int nightModeFor(int themeId) {
        if (themeId == 1) return AppCompatDelegate.MODE_NIGHT_NO;
        if (themeId == 2) return AppCompatDelegate.MODE_NIGHT_YES;
        return AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The first call reports the stored selection; only a change is stored and applied.
        if (position == EncryptedPrefs.getIntPref(0, "app_theme_id_v2")) {
            return;
        }
        EncryptedPrefs.putIntPref(position, "app_theme_id_v2");
        int nightMode = nightModeFor(position);
        if (AppCompatDelegate.getDefaultNightMode() != nightMode) {
            AppCompatDelegate.setDefaultNightMode(nightMode);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
