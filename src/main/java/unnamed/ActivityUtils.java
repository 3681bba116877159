/*
 * Static helpers used by activities and the service: sharing and copying text, marking form-field
 * errors, configuring system bars and insets, starting the terminal service, resolving folders and
 * shell paths, identifying the device and install source, logging analytics events, and opening
 * store pages or URLs. No instance state is kept. Values that must persist, such as the fallback
 * device id and the terminal key, live in EncryptedPrefs. Many helpers reach the application
 * context through AutodafeBridge.instance() instead of a passed context. Some helpers build on
 * each other: setupStatusBar calls configureWindow for full-screen activities, and openStore falls
 * back to openUrl.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.LocaleList;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.belromex.autodafe.AutodafeBridge;
import com.belromex.dirdialog.DirDialogUtils;
import com.belromex.qute.App;
import com.belromex.qute.R;
import com.belromex.qute.service.QuteService;
import com.belromex.qute.ui.BaseActivity;
import com.belromex.qute.ui.PremiumActivity;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.appmetrica.analytics.AppMetrica;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

public abstract class ActivityUtils {

    /**
     * Fixed once, at class initialisation, from the running API level, so it does not change
     * during the process.
     */
    public static final int PLATFORM_FLAGS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? 16 : 1;
    public static final Pattern LINE_PATTERN = Pattern.compile("\\[(\\d+)\\]|\\bline (\\d+)");
    /**
     * Null or empty text returns at once. Any exception from starting the chooser falls through to
     * the same ShareTextTask that handles over-long text, so the user still gets a result path.
     */
    public static void shareText(final Activity activity, final String aText, final String aSubject, String aChooser, final String aErrorText) {
        if (TextUtils.isEmpty(aText)) {
            return;
        }
        if (aText.length() > 50000) {
            // very long text goes through the fallback task
            TaskRunner.execute(new ShareTextTask(activity, aErrorText, aText, aSubject, aChooser, (byte) 0));
            return;
        }
        try {
            final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, aSubject);
            intent.putExtra(android.content.Intent.EXTRA_TEXT, aText);
            // createChooser wraps the send intent so a target is picked each time, with aChooser
            // as the chooser title.
            activity.startActivity(Intent.createChooser(intent, aChooser));
        } catch (final Exception e1) {
            TaskRunner.execute(new ShareTextTask(activity, aErrorText, aText, aSubject, aChooser, (byte) 0));
        }
    }

    /**
     * Walks up the parent chain to the nearest TextInputLayout. Without one, the error is only
     * shown as a toast. Otherwise the error text replaces the hint, the hint and box stroke turn
     * red, and a custom error end icon is set.
     */
    public static void setFieldError(EditText aField, String aError) {
        ViewParent parent = aField.getParent();
        while (parent != null && !(parent instanceof TextInputLayout)) {
            parent = parent.getParent();
        }
        TextInputLayout inputLayout = (TextInputLayout) parent;
        if (inputLayout == null) {
            ToastUtils.show(aError);
            return;
        }
        // One FieldErrorWatcher is stored per field in a view tag and reused, so repeated errors
        // do not stack text listeners. The watcher's layout, not the one just found, is the one
        // styled below.
        FieldErrorWatcher watcher = (FieldErrorWatcher) aField.getTag(R.id.tag_field_error);
        if (watcher == null) {
            watcher = new FieldErrorWatcher(inputLayout);
            aField.setTag(R.id.tag_field_error, watcher);
            aField.addTextChangedListener(watcher);
        }
        final TextInputLayout fieldLayout = watcher.layout;
        ColorStateList hintStates = fieldLayout.getBoxStrokeErrorColor();
        // Prefers the layout's own error stroke colour and falls back to the app's red resource
        // when none is set.
        int colorRed = hintStates != null ? hintStates.getDefaultColor() : fieldLayout.getContext().getColor(R.color.color_red);
        watcher.errorShown = true;
        fieldLayout.setExpandedHintEnabled(false);
        fieldLayout.setHint(aError);
        fieldLayout.setDefaultHintTextColor(ColorStateList.valueOf(colorRed));
        // Both the enabled state and the empty default state map to red, so the stroke stays red
        // in every state.
        fieldLayout.setBoxStrokeColorStateList(new ColorStateList(new int[][]{new int[]{android.R.attr.state_enabled},new int[]{}},new int[]{colorRed,colorRed}));
        fieldLayout.setEndIconMode(TextInputLayout.END_ICON_CUSTOM);
        fieldLayout.setEndIconDrawable(R.drawable.field_error);
        // DST blend mode keeps the drawable's own pixels, so the end icon tint does not recolour
        // the error icon.
        fieldLayout.setEndIconTintMode(PorterDuff.Mode.DST);
        fieldLayout.setEndIconContentDescription(aError);
        // Posted to the field's message queue so it runs on the UI thread after the styling above
        // has been applied.
        aField.post(new SwitchRunnable(aField, aError, (byte) 20));
    }

    /**
     * Shows the system bars that configureWindow hides. Does nothing for a null, finishing or
     * destroyed activity.
     */
    public static void setupInsets(final Activity activity) {
        if (!isActivityAlive(activity)) {
            return;
        }
        final Window w = activity.getWindow();
        final View rootView = w.getDecorView();
        // WindowCompat picks the insets controller for the API level.
        final WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(w, rootView);
        insetsController.show(WindowInsetsCompat.Type.systemBars());
    }

    /**
     * Starts QuteService in the foreground with the autostart action. The afterBoot extra is added
     * only when true. App.serviceRequested is set only when the start call returns normally; any
     * exception is swallowed and leaves the flag unchanged.
     */
    public static void startTerminalService(final Context context, final boolean afterBoot) {
        try {
            final Intent intent = new Intent(context, QuteService.class);
            intent.setAction("action_terminal_autostart");
            if (afterBoot) {
                intent.putExtra("afterBoot", true);
            }
            context.startForegroundService(intent);
            App.serviceRequested = true;
        } catch (final Exception e1) {}
    }

    /**
     * Removes the dynamic shortcut with this id and also disables it, so a pinned copy shows the
     * app_file_nf message when tapped. All errors are ignored.
     */
    public static void removeShortcut(String aKey) {
        try {
            final Context context = AutodafeBridge.instance();
            final ShortcutManager sm = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
            if (sm != null) {
                final List<String> shortcutIds = Collections.singletonList(aKey);
                sm.removeDynamicShortcuts(shortcutIds);
                sm.disableShortcuts(shortcutIds, context.getString(R.string.app_file_nf));
            }
        } catch (final Exception e) {}
    }

    /**
     * In restricted regions the item is hidden. Otherwise its title offers the enterprise upgrade
     * to premium users and the premium upgrade to everyone else. A null item is returned as is,
     * and a null context leaves the title unchanged.
     */
    public static MenuItem updatePremiumItem(Context context, MenuItem item) {
        if (item != null) {
            final boolean isRestricted = PremiumActivity.isRestrictedRegion();
            item.setVisible(!isRestricted);
            if (!isRestricted && context != null) {
                item.setTitle(context.getString(PremiumActivity.hasPremium() ? R.string.app_premium_upgrade_to_enterprise : R.string.app_premium_upgrade));
            }
        }
        return item;
    }

    /** Premium users see no ads. */
    public static boolean isAdFree() {
        return PremiumActivity.hasPremium();
    }

    /**
     * Wraps the text in a b element and parses it in legacy mode, giving a bold span that dialogs
     * can use as button text, as showCorruptedDialog does.
     */
    public static Spanned toBoldHtml(String text) {
        return Html.fromHtml("<b>" + text + "</b>", Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Returns the parent folder of the file the URI resolves to, unless that folder cannot be
     * found or lies under the app's files directory; any exception is treated the same way. In
     * those cases the shared storage path is returned. For example, a URI resolving to
     * /storage/emulated/0/Docs/a.txt yields /storage/emulated/0/Docs.
     */
    public static String resolveFolderPath(final Context context, final Uri uri) {
        try {
            final String uriPath = DirDialogUtils.extractPathFromUri(context, uri);
            final File uriFolder = TextUtils.isEmpty(uriPath) ? null : new File(uriPath).getParentFile();
            final File filesDir = getFilesDirectory();
            if (uriFolder != null && filesDir != null && !uriFolder.getAbsolutePath().startsWith(filesDir.getAbsolutePath())) {
                return uriFolder.getAbsolutePath();
            }
        } catch (final Exception e) {
        }
        return DirDialogUtils.getStoragePath();
    }

    /**
     * When ANDROID_ID is present and differs from the one fixed value checked here, the id is a
     * name-based UUID of "androidId:packageName". That makes it repeatable across calls and
     * different per package. Otherwise a random UUID is generated once and stored under "referer",
     * so later calls return that same value.
     */
    public static String getDeviceId() {
        String result = Settings.Secure.getString(AutodafeBridge.instance().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(result) && !"9774d56d682e549c".equals(result)) {
            result = UUID.nameUUIDFromBytes(ColorResolver.concat(result, ":", AutodafeBridge.instance().getPackageName()).getBytes(StandardCharsets.UTF_8)).toString();
        } else {
            result = EncryptedPrefs.getStringPref("referer");
            if (TextUtils.isEmpty(result)) {
                result = UUID.randomUUID().toString();
                EncryptedPrefs.putStringPref("referer", result);
            }
        }
        return result;
    }

    /**
     * Does nothing for empty text or a missing clipboard service. Text of 262,144 characters (256
     * * 1024) or more is refused with a toast instead of copied.
     */
    public static void copyToClipboard(Context context, String text, View v) {
        final ClipboardManager cm = (ClipboardManager) AutodafeBridge.instance().getSystemService(Context.CLIPBOARD_SERVICE);
        if (!TextUtils.isEmpty(text) && cm != null) {
            if (text.length() >= 1024 * 256) {
                ToastUtils.show(context.getString(R.string.app_data_large));
                return;
            }
            try {
                cm.setPrimaryClip(ClipData.newPlainText(AutodafeBridge.instance().getString(R.string.app_name), text));
                ProgressHelper.highlight(v);
                // From API 33 the system shows its own clipboard confirmation, so the app's
                // success toast is shown only below that level.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    ToastUtils.show(context.getString(R.string.app_copy_ok));
                }
            } catch (final Exception e) {
                ToastUtils.show(context.getString(R.string.app_error));
            }
        }
    }

    /**
     * The dialog is not cancelable, so back presses and outside taps cannot dismiss it. Its only
     * button runs CloseAppListener.
     */
    public static void showCorruptedDialog(Activity activity) {
        if (!isActivityAlive(activity)) {
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.app_name));
        builder.setMessage(activity.getString(R.string.app_corrupted));
        builder.setCancelable(false);
        builder.setPositiveButton(toBoldHtml(activity.getString(R.string.app_ok)), new CloseAppListener(activity, (byte) 2));
        builder.show();
    }

    /**
     * Hides the action bar and the system bars. With the swipe behaviour, the bars reappear
     * temporarily when the user swipes from an edge and then hide again.
     */
    public static void configureWindow(BaseActivity activity) {
        final Window window = activity.getWindow();
        final ActionBar ab = activity.getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }
        final View rootView = window.getDecorView();
        final WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, rootView);
        // 519: status bars, navigation bars, caption bar and system overlays
        insetsController.hide(519);
        insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    public static String normalizePath(final String aPath) {
        String path = aPath;
        if (!TextUtils.isEmpty(path) && path.contains("://")) {
            final Uri uri = Uri.parse(path);
            if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                path = uri.getPath();
            }
        }
        return path;
    }

    /**
     * Turning light status bar appearance off requests light icons for a dark background. The
     * statusbar_bg view handed to InsetsListener is null if the layout has no such view.
     */
    public static void setupStatusBar(BaseActivity activity, View rootView, boolean isFullScreen) {
        final Window w = activity.getWindow();
        // Edge to edge: the app draws behind the system bars and pads itself from the insets.
        WindowCompat.setDecorFitsSystemWindows(w, false);
        final View statusbar = rootView.findViewById(R.id.statusbar_bg);
        final ActionBar ab = activity.getSupportActionBar();
        if (ab != null) {
            ab.setElevation(0.f);
        }
        final View decorView = w.getDecorView();
        final WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(w, decorView);
        insetsController.setAppearanceLightStatusBars(false);
        if (isFullScreen) {
            configureWindow(activity);
        }
        // The insets listener is set after the window is configured, so it receives insets from
        // the final edge-to-edge, and possibly full-screen, window.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new InsetsListener(statusbar, (byte) 1));
    }

    /**
     * Creates the files directory when it is missing and returns null only if creation fails.
     * getQuteDirectory and resolveFolderPath check for that null.
     */
    public static File getFilesDirectory() {
        final File filesDir = AutodafeBridge.instance().getFilesDir();
        if (!filesDir.exists()) {
            if (!filesDir.mkdirs()) {
                return null;
            }
        }
        return filesDir;
    }

    /**
     * Above API 29, the package that initiated the install is preferred over the one that
     * performed it, and the result can be null when neither is recorded. Any exception yields
     * "N/A", which openStore treats the same as having no installer.
     */
    public static String getInstallerPackage(Context context) {
        final PackageManager pm = context.getPackageManager();
        final String appId = context.getPackageName();
        try {
            String installer;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                final InstallSourceInfo info = pm.getInstallSourceInfo(appId);
                installer = info.getInitiatingPackageName();
                if (installer == null) {
                    installer = info.getInstallingPackageName();
                }
            } else {
                installer = pm.getInstallerPackageName(appId);
            }
            return installer;
        } catch (final Exception e) {
            return "N/A";
        }
    }

    /**
     * Returns an upper-case ISO region, trying the SIM country first, then the network country,
     * then the system locale.
     */
    public static String getCountryCode(BaseActivity activity) {
        String country = null;
        try {
            final TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // SIM country first, then network country
                country = tm.getSimCountryIso();
                if (!TextUtils.isEmpty(country)) {
                    country = country.toUpperCase(Locale.ROOT);
                } else {
                    country = tm.getNetworkCountryIso();
                    if (!TextUtils.isEmpty(country)) {
                        country = country.toUpperCase(Locale.ROOT);
                    }
                }
            }
        } catch (final Exception e) {
            country = null;
        }
        if (TextUtils.isEmpty(country)) {
            // system locale ISO region
            final LocaleList locales = activity.getResources().getConfiguration().getLocales();
            // Uses the first configured locale, or the default locale when the list is empty. The
            // region can still be an empty string when the locale has none.
            country = (!locales.isEmpty() ? locales.get(0) : Locale.getDefault()).getCountry();
        }
        return country;
    }

    /**
     * A saved "dir" preference wins after trimming. A blank one falls back to the shared storage
     * path.
     */
    public static String getDefaultDirectory() {
        final String dir = EncryptedPrefs.getStringPref("dir").trim();
        return !dir.isEmpty() ? dir : DirDialogUtils.getStoragePath();
    }

    public static File getQuteDirectory() {
        final File filesDir = getFilesDirectory();
        if (filesDir == null) {
            return null;
        }
        final File quteDir = new File(filesDir, "qute");
        // The second isDirectory check covers mkdirs returning false because the folder appeared
        // in the meantime. Null is returned only when it is still not a directory.
        if (!quteDir.isDirectory() && !quteDir.mkdirs() && !quteDir.isDirectory()) {
            return null;
        }
        return quteDir;
    }

    public static String getShellPath() {
        // A non-blank "ex_path" preference is returned trimmed and takes precedence over
        // everything below.
        final String path = EncryptedPrefs.getStringPref("ex_path").trim();
        if (path.isEmpty()) {
            // App.currentVersion holds the sh path that BackgroundTask 3 resolved at app start.
            final String exPath = App.currentVersion;
            // Order: saved preference, then App.currentVersion trimmed, then /system/bin/sh.
            return exPath != null && !exPath.trim().isEmpty() ? exPath.trim() : "/system/bin/sh";
        }
        return path;
    }

    /**
     * The index from ColorResolver.stateIndex picks the text. Indexes 3 and 5 share the terminated
     * text, and any index outside 0–6 gives "N/A". For index 2 the result is "[STATE]: " followed
     * by the ready text.
     */
    public static String getSessionStateText(final Context activity, int state) {
        String stateText;
        switch (ColorResolver.stateIndex(state)) {
            case 0:
                stateText = activity.getString(R.string.app_session_state_unknown);
                break;
            case 1:
                stateText = activity.getString(R.string.app_session_state_init);
                break;
            case 2:
                stateText = activity.getString(R.string.app_session_state_ready);
                break;
            case 3:
                stateText = activity.getString(R.string.app_session_state_terminated);
                break;
            case 4:
                stateText = activity.getString(R.string.app_session_state_exec);
                break;
            case 5:
                stateText = activity.getString(R.string.app_session_state_terminated);
                break;
            case 6:
                stateText = activity.getString(R.string.app_session_state_error);
                break;
            default:
                stateText = "N/A";
                break;
        }
        return StringUtils.concat("[STATE]: ", stateText);
    }

    /**
     * Synchronized on the class, so two first-time callers cannot each generate and store a
     * different key. After the first store, calls return the saved key.
     */
    public synchronized static String getTerminalKey() {
        String key = EncryptedPrefs.getStringPref("terminal_key");
        if (TextUtils.isEmpty(key)) {
            key = UUID.randomUUID().toString();
            EncryptedPrefs.putStringPref("terminal_key", key);
        }
        return key;
    }

    /**
     * Uses the given view, or the focused view when v is null. Nothing happens when there is no
     * such view or it has no window token because it is not attached.
     */
    public static void hideKeyboard(View v, Activity activity) {
        if (!isActivityAlive(activity)) {
            return;
        }
        final View view = v != null ? v : activity.getCurrentFocus();
        if (view != null) {
            final IBinder windowToken = view.getWindowToken();
            if (windowToken != null) {
                final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    /**
     * The window and dialog helpers here check this before touching the activity.
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isDestroyed() && !activity.isFinishing();
    }

    /**
     * True only for the release of the given key, so a handler acts once per press instead of on
     * both down and up.
     */
    public static boolean isKeyUp(int keyCode, KeyEvent event) {
        return event != null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == keyCode;
    }

    /**
     * Accepts an intent only when its "qute_key" extra equals the stored terminal key. A null
     * intent or an error reading extras is caught and gives false.
     */
    public static boolean hasQuteKey(final Intent intent) {
        try {
            final String quteKey = intent.getStringExtra("qute_key");
            if (quteKey != null && quteKey.equals(getTerminalKey())) {
                return true;
            }
        } catch (final Exception e) {
        }
        return false;
    }

    /**
     * Less than 480 dp of available height counts as small; for example, a height of 411 dp
     * returns true.
     */
    public static boolean isSmallScreen(BaseActivity activity) {
        return activity.getResources().getConfiguration().screenHeightDp < 480;
    }

    /**
     * Masks uiMode down to its type bits, so night-mode bits do not affect the comparison.
     */
    public static boolean isTvMode() {
        return (AutodafeBridge.instance().getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * Sends the event to Firebase Analytics and AppMetrica in separate try blocks, so a failure in
     * one does not stop the other. For AppMetrica, each non-null bundle value is converted with
     * toString and null values are dropped. For example, {count=3, name=null} is reported as
     * {count="3"}.
     */
    public static void logEvent(Bundle bundle, String event) {
        try {
            final Bundle eventParams = bundle != null ? bundle : new Bundle();
            FirebaseAnalytics.getInstance(AutodafeBridge.instance()).logEvent(event, eventParams);
        } catch (final Exception e) {
        }
        try {
            if (bundle != null) {
                HashMap<String, Object> params = new HashMap<>();
                for (final String key : bundle.keySet()) {
                    final Object value = bundle.get(key);
                    if (value != null) {
                        params.put(key, value.toString());
                    }
                }
                AppMetrica.reportEvent(event, params);
            } else {
                AppMetrica.reportEvent(event);
            }
        } catch (final Exception e) {
        }
    }

    /**
     * Tries the installing store first by pinning the intent to its package, then an unpinned
     * market URI, then the web page through openUrl.
     */
    public static void openStore(Activity activity, String aInstaller) {
        final String appId = activity.getPackageName();
        Uri uri = Uri.parse("market://details?id=" + appId);
        // An empty installer, or the "N/A" from getInstallerPackage, skips the pinned attempt.
        if (!TextUtils.isEmpty(aInstaller) && !"N/A".equals(aInstaller)) {
            Uri storeUri = uri;
            if ("com.sec.android.app.samsungapps".equals(aInstaller)) {
                storeUri = Uri.parse("samsungapps://ProductDetail/" + appId);
            }
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, storeUri)
                        .setPackage(aInstaller));
                return;
            } catch (Exception e) {
            }
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (final Exception e2) {
            openUrl(activity, "https://shell-app.example");
        }
    }

    public static void openUrl(Activity activity, String aUrl) {
        if (isTvMode()) {
            // Android TV may not have a browser
            ToastUtils.show(activity.getString(R.string.app_tv_no_url));
            return;
        }
        try {
            final Uri uri = Uri.parse(aUrl);
            // Custom tabs are used only when an installed browser supports them. Otherwise a plain
            // VIEW intent with NEW_TASK is started.
            if (!TextUtils.isEmpty(CustomTabsClient.getPackageName(activity, new ArrayList<>(), false))) {
                new CustomTabsIntent.Builder().build().launchUrl(activity, uri);
            } else {
                final Intent openIntent = new Intent(Intent.ACTION_VIEW, uri);
                openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(openIntent);
            }
        } catch (final Exception e1) {
            // Any failure, such as no app handling the URI, shows an error toast that includes the
            // URL.
            ToastUtils.show(activity.getString(R.string.app_error) + " URL: " + aUrl);
        }
    }

}
