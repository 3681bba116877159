package unnamed;

import android.widget.CompoundButton;

import com.belromex.qute.ui.SettingsActivity;

/**
 * The "keep the service" switch: stores use_system_service (read by MainActivity and QuteBoot)
 * and makes the start-on-boot switch usable only while the service is on.
 */
public final class UserServiceListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;

    public UserServiceListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        EncryptedPrefs.putBooleanPref("use_system_service", checked);
        activity.loadOnBootSwitch.setEnabled(checked);
    }
}
