/*
 * Robolectric tests of SettingsActivity, opened with the same explicit intent the main menu uses.
 * Each test flips or fills a control and then reads the stored value back through EncryptedPrefs,
 * ActivityUtils, AppCompatDelegate or LocaleManager. The main looper's clock is advanced after
 * spinner and text changes, because the stores are run from posted work: 10 ms is enough for
 * spinners, while text fields get 600 ms. setUp stores a shell path for the shell field to show,
 * and tearDown resets the theme that App applies at startup.
 */
package com.belromex.qute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import com.belromex.dirdialog.DirDialog;
import com.belromex.qute.ui.SettingsActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import unnamed.ActivityUtils;
import unnamed.EncryptedPrefs;
import unnamed.LocaleManager;

/**
 * Settings, started the way MainActivity's menu starts it: every control shows the stored value
 * and stores a change where its reader looks.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Each test's folders exist on disk and are deleted after the test, so the directory fields
     * get real paths.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        // The shell field reads this value, and the first shell test expects "/bin/sh" in it.
        EncryptedPrefs.putStringPref("ex_path", "/bin/sh");
    }

    @org.junit.After
    public void tearDown() {
        // App.onCreate applies the stored theme at every test's start, so the stored one goes too.
        EncryptedPrefs.putIntPref(0, "app_theme_id_v2");
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /**
     * setup() brings the activity to resumed, so its views and listeners are in place before a
     * test touches them.
     */
    private SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
    }

    /**
     * Advances the paused main looper's clock by ms and runs every task that falls due, which is
     * how the delayed stores get to run.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void controlsShowStoredValuesAndStoreChanges() {
        EncryptedPrefs.putBooleanPref("smart_hints", false);
        EncryptedPrefs.putBooleanPref("use_system_service", false);
        // Stored before open(), so the controls must show these values when they are first bound.
        EncryptedPrefs.putIntPref(18, "terminal_text_size");
        SettingsActivity activity = open();

        TextView hints = activity.findViewById(R.id.switch_smart_hints);
        // The switch is looked up as a TextView and cast to CompoundButton to read its checked
        // state.
        assertFalse(((android.widget.CompoundButton) hints).isChecked());
        assertFalse(activity.userServiceSwitch.isChecked());
        // The boot switch stays disabled while the system-service switch is off, and the click at
        // 364 enables it.
        assertFalse(activity.loadOnBootSwitch.isEnabled());
        Spinner size = activity.findViewById(R.id.spinner_terminal_text_size);
        // The size spinner's items are strings, so 18 shows up as "18".
        assertEquals("18", size.getSelectedItem());

        hints.performClick();
        assertTrue(EncryptedPrefs.getBooleanPref("smart_hints", false));
        activity.userServiceSwitch.performClick();
        assertTrue(EncryptedPrefs.getBooleanPref("use_system_service", false));
        assertTrue(activity.loadOnBootSwitch.isEnabled());
        activity.loadOnBootSwitch.performClick();
        assertTrue(EncryptedPrefs.getBooleanPref("autostart_service", false));
        ((android.widget.CompoundButton) activity.findViewById(R.id.switch_editor_wrap_lines)).performClick();
        // Its default is true, so one click must store false.
        assertFalse(EncryptedPrefs.getBooleanPref("editor_wrap_lines", true));

        size.setSelection(1);
        idle(10);
        // Position 1 stores 12 and position 5 stores 20; the read defaults of 14 differ from both
        // values, so a store that never happened would fail the check.
        assertEquals(12, EncryptedPrefs.getIntPref(14, "terminal_text_size"));
        Spinner editorSize = activity.findViewById(R.id.spinner_editor_text_size);
        editorSize.setSelection(5);
        idle(10);
        assertEquals(20, EncryptedPrefs.getIntPref(14, "editor_text_size"));
    }

    @Test
    public void themeChangeAppliesNightMode() {
        SettingsActivity activity = open();
        Spinner theme = activity.findViewById(R.id.spinner_theme);
        assertEquals(0, theme.getSelectedItemPosition());
        // The spinner's own listener, as a pick of the third entry (dark) calls it.
        theme.getOnItemSelectedListener().onItemSelected(theme, null, 2, 2);
        assertEquals(2, EncryptedPrefs.getIntPref(0, "app_theme_id_v2"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void languageChangeAppliesLocaleAndOffersRestart() {
        SettingsActivity activity = open();
        Spinner language = activity.findViewById(R.id.spinner_language);
        String[] codes = activity.getResources().getStringArray(R.array.language_codes);
        // The index of "de" is looked up in the array rather than hard-coded, so the test follows
        // the array's order.
        int german = java.util.Arrays.asList(codes).indexOf("de");
        language.setSelection(german);
        idle(10);
        assertEquals("de", LocaleManager.getApplicationLocales().get(0).getLanguage());
        // findLocaleIndex maps the applied locale back to the same spinner position.
        assertEquals(german, SettingsActivity.findLocaleIndex(codes));
        AlertDialog restart = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(restart.isShowing());
        TextView message = restart.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.app_def_restart), message.getText().toString());
    }

    @Test
    public void shellFieldsReachTheShellSettingsAndWrongValuesAreMarked() throws Exception {
        SettingsActivity activity = open();
        EditText sh = activity.findViewById(R.id.edit_sh);
        assertEquals("/bin/sh", sh.getText().toString());

        TextInputLayout shLayout = activity.findViewById(R.id.edit_sh_layout);
        // The box stroke color is taken before any error, so the check at 423 can compare against
        // it.
        int stroke = shLayout.getBoxStrokeColor();
        sh.setText("/no/such/shell");
        idle(600);
        // An invalid path is still stored; only the hint changes to the error text.
        assertEquals("/no/such/shell", ActivityUtils.getShellPath());
        assertEquals(activity.getString(R.string.app_inv_sh), shLayout.getHint().toString());
        sh.setText("");
        idle(600);
        // Editing the field takes the error look away, its red stroke too.
        assertEquals(stroke, shLayout.getBoxStrokeColor());
        // An empty field falls back to the sh that App's start (BackgroundTask 3) resolved on this
        // machine: /system/bin/sh on a device, /bin/sh here.
        assertEquals(unnamed.RootUtils.resolveBinary("sh", true), ActivityUtils.getShellPath());

        EditText env = activity.findViewById(R.id.edit_env);
        env.setText("A=1 B=2");
        EditText delay = activity.findViewById(R.id.edit_delay);
        delay.setText("250");
        File dir = tmp.newFolder("work");
        activity.dirInput.setText(dir.getAbsolutePath());
        // A single idle of 600 ms covers all three fields at once.
        idle(600);
        assertEquals("A=1 B=2", EncryptedPrefs.getStringPref("env"));
        // The default of 100 differs from 250, so this proves the value was stored.
        assertEquals(250, EncryptedPrefs.getIntPref(100, "output_delay"));
        assertEquals(dir.getAbsolutePath(), ActivityUtils.getDefaultDirectory());

        // 3 is below the allowed range of 10 to 5000, so the hint shows the range message built
        // from those two numbers.
        delay.setText("3");
        idle(600);
        TextInputLayout delayLayout = activity.findViewById(R.id.edit_delay_layout);
        assertEquals(activity.getString(R.string.app_inv_range, 10, 5000), delayLayout.getHint().toString());
    }

    @Test
    public void workingFolderIsChosenThroughThePicker() throws Exception {
        SettingsActivity activity = open();
        // The button starts DirDialog and does nothing more, so the picked result has to be handed
        // back by hand.
        activity.findViewById(R.id.button_exp).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(DirDialog.class.getName(), picker.getComponent().getClassName());

        File dir = tmp.newFolder("picked");
        // receiveResult delivers RESULT_OK with a file Uri to onActivityResult; the field shows
        // the path right away, but it is only stored after the idle.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(dir)));
        assertEquals(dir.getAbsolutePath(), activity.dirInput.getText().toString());
        idle(600);
        assertEquals(dir.getAbsolutePath(), ActivityUtils.getDefaultDirectory());
    }
}
