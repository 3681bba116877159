/*
 * Runs the main screen. Window fragments are stacked in one container and listed in a side drawer
 * through WindowAdapter, and currentIndex marks the window being shown. addWindow, selectWindow
 * and closeWindow change currentIndex; setWindowTitle, requestClose and onActivityResult read it.
 * The activity also owns a BillingProcessor for the one-time product "qute_premium": initBilling
 * creates it, canPurchase gates purchases on it, and the IBillingHandler callbacks turn purchase,
 * restore, error and initialization results into offer, thanks or failure dialogs. onCreate sets
 * up the status bar, locale, action bar, drawer, first window, billing and a background service,
 * and onDestroy stops the service and releases billing.
 */
package com.belromex.qute.ui;

import android.app.Dialog;
import android.arch.lifecycle.s;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.belromex.qute.App;
import com.belromex.qute.R;
import com.belromex.qute.service.QuteService;
import com.belromex.qute.shell.ScriptShell;
import com.belromex.qute.ui.adapter.WindowAdapter;
import com.belromex.qute.ui.adapter.WindowItem;
import com.google.firebase.analytics.FirebaseAnalytics;
import ui.theme.colors.StatusBarConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Main extends BaseActivity implements BillingProcessor.IBillingHandler {
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private WindowAdapter windowAdapter;
    private Intent serviceIntent;
    private View progressView;

    /**
     * Created in onCreate, but every use null-checks it because some framework callbacks can
     * arrive without it.
     */
    ActionBarDrawerToggle drawerToggle;
    /**
     * Holds the dialog built by the latest showOfferDialog call; each call replaces it.
     */
    AlertDialog offerDialog;

    BillingProcessor billingProcessor;
    /**
     * Adapter position of the window being shown. addWindow sets it to the new last position
     * before the adapter item exists.
     */
    int currentIndex;

    /**
     * Closes the current window, asking first only when its fragment has askOnClose set. The
     * argument becomes the dialog message, and onBackPressed passes the app name. Cancel just
     * dismisses the dialog. A null item still goes to closeWindow.
     */
    private void requestClose(String menu) {
        WindowItem window = windowAdapter.getItem(currentIndex);
        if (window != null) {
            if (window.fragment.askOnClose) {
                // Bail out before building a dialog for an activity that is already finishing,
                // since it could not be shown on a window that is going away.
                if (isFinishing()) return;
                AlertDialog.Builder b = new AlertDialog.Builder(this);
                b.setTitle(getString(R.string.app_close_query));
                b.setMessage(menu);
                b.setCancelable(false);
                b.setPositiveButton(getString(R.string.app_yes), new ExitYesListener(this));
                b.setNegativeButton(getString(R.string.app_cancel), null);
                b.setNeutralButton(getString(R.string.app_close_app), new ExitAppListener(this));
                b.create().show();
            } else {
                closeWindow(currentIndex);
            }
        } else {
            closeWindow(currentIndex);
        }
    }

    /**
     * The new window's position equals the count before it is added. With windows at positions 0
     * and 1, the new one gets 2 and currentIndex becomes 2. The adapter item is added before
     * setWindowTitle, so the title lands on the new entry.
     */
    private void addWindow() {
        closeDrawer();
        String title = getString(R.string.app_new_window);
        final int index = currentIndex = windowAdapter.getCount();
        WindowFragment fragment = new WindowFragment();
        fragment.setIndex(index);
        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Only an enter animation; the exit animation is 0 because nothing leaves here.
        ft.setCustomAnimations(R.anim.open_fragment, 0);
        ft.add(R.id.fragment_container, fragment);
        // Commits synchronously and does not throw if instance state was already saved, so the
        // fragment is attached before the adapter refers to it.
        ft.commitNowAllowingStateLoss();
        windowAdapter.addItem(fragment, title);
        windowAdapter.notifyDataSetChanged();
        setWindowTitle(title);
    }

    /**
     * Offers OK, Hide and Cancel after a failed purchase; Cancel only dismisses the dialog.
     */
    void showPurchaseFailDialog() {
        if (isFinishing()) return;
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle(getString(R.string.app_name));
        b.setMessage(getString(R.string.app_purchase_fail));
        b.setPositiveButton(getString(R.string.app_ok), new PurchaseFailOkListener(this));
        b.setNeutralButton(getString(R.string.app_hide), new PurchaseFailHideListener(this));
        b.setNegativeButton(getString(R.string.app_cancel), null);
        b.create().show();
    }

    private void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(drawerList);
        }
    }

    /**
     * When billing is not ready, shows a message through s.b and builds a new processor with
     * initBilling, so the next attempt runs canPurchase against that instance.
     */
    void purchasePremium() {
        if (canPurchase()) {
            billingProcessor.purchase(this, "qute_premium");
        } else {
            s.b(getString(R.string.app_inapp_unv));
            initBilling();
        }
    }

    /**
     * Passes this activity as both context and handler, so the IBillingHandler callbacks in this
     * class receive its results. Called from onCreate and from purchasePremium, and each call
     * replaces billingProcessor.
     */
    final void initBilling() {
        billingProcessor = new BillingProcessor(Main.this, s.a("TUlJQklqQU5CZ2txaGtpRzl3MEJBUUVGQUFPQ0FROEFNSUlCQ2dLQ0FRRUFqUkIwYzQ1OXhzVFNNNzZGY0dCSWlMckRCdDVCS0UrMVI0dU5ZdVFtSHQ5aXBNZXl5M1YwMTExeFk4SEh3aEVlQU84RjlZTTVFSkpjaVFkR2pkNUVTVkdMbzlMTzNCSUFVbm5VWmcwMkVBMkxiTk10b3BhTEMxc2t6QnZvNDdjQjBnT25RSjB6TVV4T0dwQmdzd00ybWY3djlNZGE5SXNqdk9GaElQWFNFUllydU1SR1JGNUxWOW9lcnd6anpmdTg2WkwrRTh2Qm5rVk16WG5ZeVZZRktSdWNSd3JCRlRFbVlwQ1BXb01MdlExUVhHbDl5ck0zRlppRW5WSUFqQU5RVDllYW9BZkdUSVRYVm1EWElpMHdtaEhVN3lqVXhjYzkyZ04zcldCVXRXS0U2Tkc2Umdwd3dMY3NJU2JCejFUYkd3SXRYdWhPTXo0VExPbWx3SFJuZ1FJREFRQUI="), s.a("MDYwMDE5MDIyNDc4MDE1MzIwMzc="), Main.this);
        // initialize must run before owned purchases are loaded; canPurchase also checks
        // isInitialized.
        billingProcessor.initialize();
        billingProcessor.loadOwnedPurchasesFromGoogle();
    }

    /**
     * Shown after a valid purchase or a valid restore; Later only dismisses the dialog.
     */
    private void showThanksDialog() {
        if (isFinishing()) return;
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle(getString(R.string.app_name));
        b.setMessage(getString(R.string.app_thanks));
        b.setPositiveButton(getString(R.string.app_ok), new ThanksListener(this));
        b.setNegativeButton(getString(R.string.app_later), null);
        b.create().show();
    }

    /**
     * Uses a custom layout whose own Get and Close buttons carry the listeners, instead of the
     * builder's buttons.
     */
    private void showOfferDialog() {
        if (isFinishing()) return;
        String msg = getString(R.string.app_offer);

        AlertDialog.Builder b = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.purchase_dialog, null, false);
        ((TextView) dialogLayout.findViewById(R.id.text_pur_offer)).setText(msg);
        ((Button) dialogLayout.findViewById(R.id.button_pur_get)).setOnClickListener(new OfferBuyListener(this));
        ((ImageButton) dialogLayout.findViewById(R.id.button_pur_close)).setOnClickListener(new OfferCloseListener(this));
        b.setView(dialogLayout);
        offerDialog = b.create();
        offerDialog.show();
        Button button = offerDialog.getButton(Dialog.BUTTON_POSITIVE);
        button.setTypeface(null, Typeface.BOLD);
    }

    /**
     * The null check comes first, so the short-circuit keeps the later calls from running on a
     * missing processor.
     */
    final boolean canPurchase() {
        return hasBilling() && BillingProcessor.isIabServiceAvailable(Main.this) && billingProcessor.isInitialized() && billingProcessor.isOneTimePurchaseSupported();
    }

    private boolean hasBilling() {
        return billingProcessor != null;
    }

    public final int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * With a single window left, the activity finishes instead of removing it. Otherwise the
     * fragment saves its state, is removed with the close animation, and its adapter item goes
     * too. After that, the last remaining window is selected whichever was closed: closing
     * position 1 of 3 leaves 2 windows and selects position 1.
     */
    public final void closeWindow(int index) {
        if (windowAdapter.getCount() > 1) {
            WindowItem window = windowAdapter.getItem(index);
            if (window != null) {
                window.fragment.saveState(null, null, true);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(0, R.anim.close_fragment);
                ft.remove(window.fragment);
                ft.commitNowAllowingStateLoss();
                windowAdapter.removeItem(index);
                windowAdapter.notifyDataSetChanged();
            }
            selectWindow(windowAdapter.getCount() - 1);
        } else {
            finish();
        }
    }

    /**
     * Writes to the entry at currentIndex, so callers must set currentIndex first, as addWindow
     * and selectWindow do.
     */
    public final void setWindowTitle(String name) {
        windowAdapter.setTitle(currentIndex, name);
    }

    /**
     * Needs progressView, which onCreate inflates, so it must not run before that.
     */
    public final void setProgressVisible(boolean visible) {
        progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides every fragment and shows the chosen one in a single transaction, so at most one window
     * is visible after the commit. currentIndex moves even when the item at index is null, in
     * which case all windows stay hidden.
     */
    public final void selectWindow(int index) {
        closeDrawer();
        int count = windowAdapter.getCount();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        for (int i = 0; i < count; i++) {
            ft.hide(windowAdapter.getItem(i).fragment);
        }
        WindowItem window = windowAdapter.getItem(index);
        if (window != null) {
            window.fragment.setUserVisible(window.fragment.askOnClose);
            ft.show(window.fragment);
        }
        ft.commitNowAllowingStateLoss();
        currentIndex = index;
        setWindowTitle(windowAdapter.getTitle(index));
    }

    /**
     * super runs only when a processor exists and did not consume the result; with no processor it
     * is skipped. The result is then passed to the current window's fragment either way, including
     * the ScriptsList result sent with request code 100.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (hasBilling() && !billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        WindowItem window = windowAdapter.getItem(currentIndex);
        if (window != null) {
            window.fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back closes an open drawer first; only with the drawer shut does it start a window close.
     */
    @Override public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(drawerList)) {
            closeDrawer();
        } else {
            requestClose(getString(R.string.app_name));
        }
    }

    /**
     * Codes not in the list, such as 1, are ignored. For a listed code, "stp_qt" is written false
     * through s.b. Then, unless s.a returns true for "tr_hide_error", s.a is called with this
     * activity and a BillingErrorListener.
     */
    @Override public void onBillingError(int error, Throwable throwable) {
        // Billing error codes that reset the premium flag
        List<Integer> errors = new ArrayList<Integer>();
        errors.add(104);
        errors.add(111);
        errors.add(112);
        errors.add(102);
        errors.add(3);
        errors.add(4);
        errors.add(2);
        errors.add(8);

        // contains autoboxes the int to an Integer and compares by equals, so the check matches by
        // value.
        if (errors.contains(error)) {
            s.b("stp_qt", false);
            if (!s.a("tr_hide_error", false)) {
                s.a(this, new BillingErrorListener(this));
            }
        }
    }

    /**
     * Keeps a launch counter under "nlaunch", read with a default of 10 and raised by one on each
     * initialization. The offer appears only when the new count is above 12, s.b() is false and
     * s.d() is true; then the counter restarts at 0. With no stored value, 10 becomes 11 and no
     * offer appears. A stored 12 becomes 13 and shows the offer, and with the same flags the offer
     * comes back on the 13th launch after that.
     */
    @Override public void onBillingInitialized() {
        if (hasBilling()) {
            int nl = s.a("nlaunch", 10);
            nl = nl + 1;

            if (nl <= 12 || s.b() || !s.d()) {
            } else {
                nl = 0;
                showOfferDialog();
            }
            s.b("nlaunch", nl);
        }
    }

    /**
     * Forwards configuration changes so the drawer toggle's indicator matches the new
     * configuration.
     */
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics.getInstance(this.getApplicationContext());
        // The status bar color follows the theme and is applied before the content view is set.
        if (isLightTheme()) {
            StatusBarConfig.create().setColor(App.getContext().getResources().getColor(R.color.color_blue_light)).setTextColor(App.getContext().getResources().getColor(R.color.color_white)).apply();
        } else {
            StatusBarConfig.create().setColor(App.getContext().getResources().getColor(R.color.color_blue)).setTextColor(App.getContext().getResources().getColor(R.color.color_white)).apply();
        }
        // LAX turns off StrictMode's thread checks, so disk or network work on the main thread is
        // not flagged.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
        boolean userEnglish = s.a("use_english", false);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Configuration conf = getResources().getConfiguration();
        // When "use_english" is set, en-US is forced; otherwise the device default is used. The
        // locale is updated before setContentView so the layout inflates with the chosen language.
        conf.locale = userEnglish ? new Locale("en", "US") : Locale.getDefault();
        getResources().updateConfiguration(conf, dm);
        setContentView(R.layout.main);
        ActionBar actionBar = getSupportActionBar();
        // Inflated before setProgressVisible(false) below, which would fail on a null view.
        progressView = View.inflate(this, R.layout.action_progress, null);
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(progressView);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setProgressVisible(false);
        windowAdapter = new WindowAdapter(this);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.addDrawerListener(new DrawerListener(this));
        drawerList = (ListView) findViewById(R.id.left_drawer);
        if (isLightTheme()) {
            drawerList.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue_light));
        } else {
            drawerList.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue));
        }
        drawerList.setCacheColorHint(ContextCompat.getColor(this, R.color.color_transparent));
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_open, R.string.app_close);
        drawerList.setAdapter(windowAdapter);
        // A first window is added only on a fresh start, not when the activity is recreated from
        // saved state.
        if (savedInstanceState == null) {
            addWindow();
        }
        initBilling();


        // The permission prompt needs four things: s.e() is false, the API level is above
        // LOLLIPOP_MR1 (23 or higher), the activity is not finishing, and "hide_dialog_perm1" is
        // not set.
        if (!s.e() && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !isFinishing() && !s.a("hide_dialog_perm1", false)) {
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setTitle(getString(R.string.app_name));
            b.setMessage(getString(R.string.app_perm));
            b.setCancelable(false);
            b.setPositiveButton(getString(R.string.app_ok), new PermissionOkListener(this));
            b.setNeutralButton(getString(R.string.app_hide), new PermissionHideListener(this));
            b.setNegativeButton(getString(R.string.app_cancel), null);
            b.create().show();
        }

        // Kept in a field so onDestroy can stop the same service.
        serviceIntent = new Intent(this, QuteService.class);
        startService(serviceIntent);

        // "bb_offer" is written true after the check whether or not the script dialog appeared.
        if (!s.a("bb_offer", false)) {
            if (ScriptShell.isAvailable() && !ScriptShell.isRunning() && !isFinishing()) {
                AlertDialog.Builder b = new AlertDialog.Builder(this);
                b.setTitle(getString(R.string.app_name));
                b.setMessage(getString(R.string.app_bb_offer));
                b.setPositiveButton(getString(R.string.app_script_run), new ScriptRunListener(this));
                b.setNegativeButton(getString(R.string.app_cancel), null);
                b.create().show();
            }
            s.b("bb_offer", true);
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    /**
     * Undoes the service start and the processor creation from onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serviceIntent != null) {
            stopService(serviceIntent);
        }
        if (hasBilling()) {
            billingProcessor.release();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // System.gc only requests a collection; the runtime may ignore it.
        System.gc();
    }

    /**
     * Closes the drawer so the options menu and the drawer are not open at the same time.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        s.a(this);
        if (drawerLayout.isDrawerOpen(drawerList)) {
            closeDrawer();
        }
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * Adding a window depends on s.b(), and the VIP and rate actions depend on s.d(). The scripts
     * list opens with request code 100, and its result reaches the current window through
     * onActivityResult. Items not matched here go to the drawer toggle, and super is called for
     * every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.action_add_window:
                if (s.b()) {
                    addWindow();
                } else {
                    showOfferDialog();
                }
                break;
            case R.id.action_vip:
                String msg;
                if (s.d()) {
                    showOfferDialog();
                } else {
                    msg = getString(R.string.app_online_fail);
                    s.b(msg);
                }
                break;
            case R.id.action_cmds:
                intent = new Intent(this, ScriptsList.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.action_rate:
                String m;
                if (s.d()) {
                    // startActivity throws when no installed app handles the market scheme; that
                    // case shows the error message.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.belromex.qute")));
                    } catch (Exception e) {
                        m = getString(R.string.app_error);
                        s.b(m);
                    }
                } else {
                    m = getString(R.string.app_online_fail);
                    s.b(m);
                }
                break;
            case R.id.action_prefs:
                intent = new Intent(this, Settings.class);
                startActivity(intent);
                break;
            case R.id.action_help:
                intent = new Intent(this, Help.class);
                startActivity(intent);
                break;
            default:
                if (drawerToggle != null) {
                    drawerToggle.onOptionsItemSelected(item);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * syncState after creation and restore makes the toggle indicator match the drawer's actual
     * open or closed state.
     */
    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    /**
     * status is true only when the id matches "qute_premium" ignoring case, a processor exists and
     * the details validate. "stp_qt" is written either way, so a failed check stores false.
     */
    @Override public void onProductPurchased(@NonNull String productID, TransactionDetails details) {
        boolean status = productID.equalsIgnoreCase("qute_premium") && hasBilling() && billingProcessor.isValidTransactionDetails(details);
        if (!status) {
            s.b(getString(R.string.app_error));
        } else {
            showThanksDialog();
        }
        s.b("stp_qt", status);
    }

    /**
     * Nothing is written unless canPurchase holds. Then state starts false and turns true only
     * when "qute_premium" is owned and has valid transaction details; it is stored, and only a
     * true state shows the thanks dialog.
     */
    @Override public void onPurchaseHistoryRestored() {
        if (canPurchase()) {
            boolean state = false;
            if (!billingProcessor.listOwnedProducts().isEmpty()) {
                if (billingProcessor.listOwnedProducts().contains("qute_premium")) {
                    TransactionDetails details = billingProcessor.getPurchaseTransactionDetails("qute_premium");
                    if (details != null) {
                        if (hasBilling() && billingProcessor.isValidTransactionDetails(details)) {
                            state = true;
                        }
                    }
                }
            }
            s.b("stp_qt", state);
            if (state) {
                showThanksDialog();
            }
        }
    }
}
