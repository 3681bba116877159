/*
 * Builds the settings screen. Each switch, spinner and text field gets its starting value from
 * EncryptedPrefs or ActivityUtils, then gets a listener object that handles later changes. Several
 * of those listeners receive this activity, so the public fields below are shared state they can
 * reach. The shell, environment and directory fields each pair a text watcher with a verification
 * runnable that is also posted once at startup. A folder picked through DirDialog comes back
 * through onActivityResult into dirInput. The menu and onResume keep the premium item in sync, and
 * restartApp and showRestartDialog relaunch the app.
 */
package com.belromex.qute.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.os.LocaleListCompat;

import com.belromex.dirdialog.DirDialog;
import com.belromex.dirdialog.DirDialogUtils;
import com.belromex.qute.R;

import java.util.Arrays;
import java.util.Locale;

import unnamed.ActivityUtils;
import unnamed.AnalyticsUtils;
import unnamed.CloseAppListener;
import unnamed.EditKeyListener;
import unnamed.EditRunnable;
import unnamed.EncryptedPrefs;
import unnamed.LocaleApi;
import unnamed.LocaleManager;
import unnamed.PrefToggleListener;
import unnamed.SettingsRunnable;
import unnamed.SpinnerSelectionListener;
import unnamed.TerminalSizeListener;
import unnamed.TextWatcherAdapter;
import unnamed.TaskRunner;
import unnamed.ThemeSelectedListener;
import unnamed.UserServiceListener;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This switch is enabled only while userServiceSwitch is checked; see onCreate.
     */
    public Switch loadOnBootSwitch;
    public Switch userServiceSwitch;
    public ImageButton expButton;
    public EditText dirInput;

    /**
     * Holds null until onCreateOptionsMenu inflates the menu.
     */
    public MenuItem vipMenuItem;

    public static final int DEFAULT_SELECTION = 0;

    /**
     * Returns the index in locales of the app's current locale, trying an exact tag match first
     * and then a language-only match; any exception, an empty app locale list or no match gives
     * DEFAULT_SELECTION.
     */
    public static int findLocaleIndex(String[] locales) {
        LocaleListCompat list;
        // From API 33 the list comes from the object returned by LocaleManager.getLocaleManager;
        // on older versions it comes from the static LocaleManager.appLocales. A null in either
        // path becomes an empty list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Object obj = LocaleManager.getLocaleManager();
            if (obj == null) {
                list = LocaleListCompat.getEmptyLocaleList();
            } else {
                LocaleList llist = LocaleApi.toLocaleList(obj);
                list = LocaleListCompat.wrap(llist);
            }
        } else {
            LocaleListCompat listTmp = LocaleManager.appLocales;
            if (listTmp == null) {
                list = LocaleListCompat.getEmptyLocaleList();
            } else {
                list = listTmp;
            }
        }

        if (!list.isEmpty()) {
            try {
                Locale current = list.get(0);
                String currentTag = current.toLanguageTag();

                for (int i = 0; i < locales.length; i++) {
                    // The first pass compares full tags, ignoring case, and skips empty entries.
                    if (!locales[i].isEmpty() && currentTag.equalsIgnoreCase(locales[i])) return i;
                }

                // The second pass compares only the language subtag; for example, a current tag
                // "pt-BR" with entries {"en", "pt"} fails the first pass, then matches "pt" at
                // index 1.
                String currentLang = Locale.forLanguageTag(currentTag).getLanguage();
                for (int i = 0; i < locales.length; i++) {
                    if (!locales[i].isEmpty() && currentLang.equalsIgnoreCase(Locale.forLanguageTag(locales[i]).getLanguage()))
                        return i;
                }
            } catch (Exception ignored) {
            }
        }
        return DEFAULT_SELECTION;
    }

    public final void restartApp() {
        // Запрашиваем у системы Intent для запуска главной активити
        PackageManager pm = getPackageManager();
        // getLaunchIntentForPackage can return null; in that case nothing is started and the
        // process still exits below.
        Intent intent = pm.getLaunchIntentForPackage(getPackageName());

        if (intent != null) {
            // Создаём Intent, запускающий приложение в новой "задаче" в стеке Android
            Intent mainIntent = Intent.makeRestartActivityTask(intent.getComponent());

            startActivity(mainIntent);
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        }

        // Завершаем текущий процесс
        System.exit(0);
    }

    public final void showRestartDialog() {
        // No dialog is built for an activity that ActivityUtils reports as not alive.
        if (!ActivityUtils.isActivityAlive(this)) return;

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getString(R.string.app_name));
        dialog.setMessage(getString(R.string.app_def_restart));
        dialog.setPositiveButton(ActivityUtils.toBoldHtml(getString(R.string.app_yes)), new CloseAppListener(this, (byte) 1));
        // A null listener means this button only dismisses the dialog.
        dialog.setNegativeButton(getString(R.string.app_later), null);
        dialog.create().show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1527 is handled; anything else just reaches the superclass.
        if (requestCode == 1527) { // результат выбора папки
            if (data != null && resultCode == RESULT_OK && data.getData() != null) {
                String path = DirDialogUtils.extractPathFromUri(this, data.getData()); // Получаем путь
                // setText also fires dirInput's text watcher, so a picked path goes through the
                // same verification as typed text.
                dirInput.setText(path);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == expButton) {
            view.performHapticFeedback(ActivityUtils.PLATFORM_FLAGS);
            String dir = ActivityUtils.getDefaultDirectory();
            // The folder dialog opens at the currently saved default directory, not at whatever
            // text dirInput holds.
            DirDialog.openFolder(this, getString(R.string.app_save_file), dir);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        View rootLayout = findViewById(R.id.root_layout);
        ActivityUtils.setupStatusBar(this, rootLayout, false);

        ActionBar bar = getSupportActionBar();
        if (bar != null) bar.setDisplayHomeAsUpEnabled(true);

        // smart_hints (Switch)
        Switch smartHintsSwitch = findViewById(R.id.switch_smart_hints);
        // The smart hints switch is the only control here checked for null; every later
        // findViewById result is used directly.
        if (smartHintsSwitch != null) {
            // Чтение сохраненного состояния. Например, true по умолчанию
            boolean isChecked = EncryptedPrefs.getBooleanPref("smart_hints", true);
            smartHintsSwitch.setChecked(isChecked);

            // Обработчик изменений
            smartHintsSwitch.setOnCheckedChangeListener(new PrefToggleListener((byte) 0));
        }
        // load_service_boot (Switch)
        loadOnBootSwitch = findViewById(R.id.switch_load_on_boot);
        boolean isBootChecked = EncryptedPrefs.getBooleanPref("autostart_service", false);
        loadOnBootSwitch.setChecked(isBootChecked);
        loadOnBootSwitch.setOnCheckedChangeListener(new PrefToggleListener((byte) 1));
        // user_service (Switch)
        userServiceSwitch = findViewById(R.id.switch_user_service);
        boolean isServiceChecked = EncryptedPrefs.getBooleanPref("use_system_service", true);
        userServiceSwitch.setChecked(isServiceChecked);
        userServiceSwitch.setOnCheckedChangeListener(new UserServiceListener(this));
        // Первичная настройка доступности при запуске
        loadOnBootSwitch.setEnabled(userServiceSwitch.isChecked());
        // app theme (Spinner)
        String[] array_theme = getResources().getStringArray(R.array.array_theme);
        Spinner spinnerTheme = findViewById(R.id.spinner_theme);
        ArrayAdapter<String> adapterTheme = new ArrayAdapter<>(this, R.layout.spinner_item, array_theme);
        adapterTheme.setDropDownViewResource(R.layout.dropdown_item);
        spinnerTheme.setAdapter(adapterTheme);
        // The theme preference is stored as a spinner position, default 0, and passed straight to
        // setSelection.
        int currentTheme = EncryptedPrefs.getIntPref(0, "app_theme_id_v2");
        spinnerTheme.setSelection(currentTheme);
        spinnerTheme.setOnItemSelectedListener(new ThemeSelectedListener(this, (byte) 2));
        // terminal text size (Spinner)
        String[] array_text_size = getResources().getStringArray(R.array.array_terminal_text_size);
        ArrayAdapter<String> adapterTermSize = new ArrayAdapter<>(this, R.layout.spinner_item, array_text_size);
        adapterTermSize.setDropDownViewResource(R.layout.dropdown_item);
        Spinner spinnerTextSize = findViewById(R.id.spinner_terminal_text_size);
        spinnerTextSize.setAdapter(adapterTermSize);
        // The text size is stored as a value, default 14, not as a position, so the loop finds the
        // entry whose parsed number matches; for example, a saved 16 with entries {"12", "14",
        // "16"} selects index 2, and no match leaves index 0.
        int currentSize = EncryptedPrefs.getIntPref(14, "terminal_text_size");
        int savedIndex = 0;
        for (int i = 0; i < array_text_size.length; i++) {
            if (Integer.parseInt(array_text_size[i]) == currentSize) {
                savedIndex = i;
                break;
            }
        }
        spinnerTextSize.setSelection(savedIndex);
        spinnerTextSize.setOnItemSelectedListener(new TerminalSizeListener(this, array_text_size));
        // terminal syntax (Switch)
        Switch syntaxSwitch = findViewById(R.id.switch_syntax);
        boolean isChecked = EncryptedPrefs.getBooleanPref("syntax_v4", true);
        syntaxSwitch.setChecked(isChecked);
        syntaxSwitch.setOnCheckedChangeListener(new PrefToggleListener((byte) 2));

        // Editor Wrap Lines (Switch)
        Switch wrapLinesSwitch = findViewById(R.id.switch_editor_wrap_lines);
        boolean isWrapLinesChecked = EncryptedPrefs.getBooleanPref("editor_wrap_lines", true);
        wrapLinesSwitch.setChecked(isWrapLinesChecked);
        wrapLinesSwitch.setOnCheckedChangeListener(new PrefToggleListener((byte) 3));

        // Editor Text Size (Spinner)
        // Используем массив array_text_size, который уже был получен для основного терминала
        ArrayAdapter<String> adapterEditorSize = new ArrayAdapter<>(this, R.layout.spinner_item, array_text_size);
        adapterEditorSize.setDropDownViewResource(R.layout.dropdown_item);
        Spinner spinnerEditorTextSize = findViewById(R.id.spinner_editor_text_size);
        spinnerEditorTextSize.setAdapter(adapterEditorSize);
        
        int savedEditorSize = EncryptedPrefs.getIntPref(14, "editor_text_size");
        // Here the match is a string comparison through indexOf, which returns -1 when the saved
        // size is not listed; Math.max turns that into position 0.
        int index = Math.max(Arrays.asList(array_text_size).indexOf(Integer.toString(savedEditorSize)), 0);
        
        spinnerEditorTextSize.setSelection(index);
        spinnerEditorTextSize.setOnItemSelectedListener(new SpinnerSelectionListener(array_text_size));
        // app language (Spinner)
        String[] languageNames =  getResources().getStringArray(R.array.language_names);
        // languageCodes is read in the same order as languageNames, so a spinner position picks
        // the code at the same index.
        String[] languageCodes = getResources().getStringArray(R.array.language_codes);
        ArrayAdapter<String> adapterLanguages= new ArrayAdapter<>(this, R.layout.spinner_item, languageNames);
        adapterLanguages.setDropDownViewResource(R.layout.dropdown_item);
        Spinner spinnerLanguage = findViewById(R.id.spinner_language);
        spinnerLanguage.setAdapter(adapterLanguages);
        spinnerLanguage.setSelection(findLocaleIndex(languageCodes));
        spinnerLanguage.setOnItemSelectedListener(new SpinnerSelectionListener(this, languageCodes));
        // shell (EditText)
        EditText editTextSH = findViewById(R.id.edit_sh);
        editTextSH.setOnKeyListener(new EditKeyListener(this, (byte) 3));
        String savedSHPath = ActivityUtils.getShellPath();
        editTextSH.setText(savedSHPath);
        // The hint repeats the saved path so it stays visible if the field is cleared.
        editTextSH.setHint(savedSHPath); // Обновляем hint текущим значением

        // The same runnable goes to the text watcher and is posted once, so the path is checked on
        // entry and again after edits.
        EditRunnable verifyRunnable = new EditRunnable(this, editTextSH, (byte) 0);

        editTextSH.addTextChangedListener(new TextWatcherAdapter(editTextSH, verifyRunnable, (byte) 0));

        // Запускаем проверку при входе
        editTextSH.post(verifyRunnable);
        // Command delay (EditText)
        EditText editDelay = findViewById(R.id.edit_delay);
        int delay_val = EncryptedPrefs.getIntPref(100, "output_delay");
        // The saved delay is clamped to 10 to 5000 before display; for example, 3 shows as 10 and
        // 9000 shows as 5000.
        delay_val = Math.max(10, Math.min(5000, delay_val));
        editDelay.setText(Integer.toString(delay_val));
        EditRunnable cliDelay = new EditRunnable(this, editDelay, (byte) 2);
        editDelay.addTextChangedListener(new TextWatcherAdapter(editDelay, cliDelay, (byte) 1));
        editDelay.setOnKeyListener(new EditKeyListener(this, (byte) 0));
        // Environment var (EditText)
        EditText editTextEnv = findViewById(R.id.edit_env);
        String saved_env = EncryptedPrefs.getStringPref("env");
        editTextEnv.setText(saved_env);

        EditRunnable verifyEnvRunnable = new EditRunnable(this, editTextEnv, (byte) 1);

        editTextEnv.addTextChangedListener(new TextWatcherAdapter(editTextEnv, verifyEnvRunnable, (byte) 2));

        // Запускаем проверку при входе
        editTextEnv.post(verifyEnvRunnable);
        editTextEnv.setOnKeyListener(new EditKeyListener(this, (byte) 1));
        // default dir path (EditText)
        dirInput = findViewById(R.id.edit_dir);
        String defaultDir = ActivityUtils.getDefaultDirectory(); // Получаем путь через ActivityUtils
        dirInput.setText(defaultDir);
        SettingsRunnable dirVerifyRunnable = new SettingsRunnable(this, (byte) 0);
        // Unlike the other fields, the directory watcher is built from the activity and the
        // runnable rather than the EditText.
        dirInput.addTextChangedListener(new TextWatcherAdapter(this, dirVerifyRunnable));
        // The directory check also runs once on entry, after the default directory has been
        // written into the field.
        dirInput.post(dirVerifyRunnable);
        dirInput.setOnKeyListener(new EditKeyListener(this, (byte) 2));
        // default dir picker button
        expButton = findViewById(R.id.button_exp);
        expButton.setOnClickListener(this);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_prefs, menu);
        // The item returned by updatePremiumItem is kept so that onResume can refresh it later.
        vipMenuItem = ActivityUtils.updatePremiumItem(this, menu.findItem(R.id.action_vip));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // The Up arrow and the accept action both just close the screen.
        if (itemId == android.R.id.home || itemId == R.id.action_prefs_accept) {
            finish();
            return true;
        } else if (itemId == R.id.action_vip) {
            // Both menu navigation events are logged with the same "prefs" source parameters.
            ActivityUtils.logEvent(AnalyticsUtils.sourceParams("prefs"), "app_menu_premium");
            Intent intent = new Intent(this, PremiumActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
            return true;
        } else if (itemId == R.id.action_prefs_about) {
            ActivityUtils.logEvent(AnalyticsUtils.sourceParams("prefs"), "app_menu_about");
            Intent intent = new Intent(this, About.class);
            startActivity(intent);
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // On the first resume the menu has usually not been inflated yet, so vipMenuItem may still
        // be null here.
        ActivityUtils.updatePremiumItem(this, vipMenuItem);
        // Each resume hands a new SettingsRunnable with code 1 to TaskRunner.execute.
        TaskRunner.execute(new SettingsRunnable(this, (byte) 1));
    }
}
