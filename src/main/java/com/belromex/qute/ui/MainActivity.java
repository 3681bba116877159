/*
 * Hosts the terminal's tabs. Each tab is a TabItem in the drawer's ScriptTabAdapter, paired with a
 * TerminalFragment that is added to the fragment manager under the tab's session id, and
 * getFragmentForTab finds the fragment again by that tag. onCreate rebuilds the tabs from the
 * sessions held by TerminalSessions, restores the tab saved under "shown_session", and then
 * handles the launching intent. New tabs go through openNewTab, which can gate a second tab behind
 * a rewarded-ad sheet or the premium screen, and then addTab; closeTab and showTab keep
 * currentTabIndex and currentFragment in step with the adapter. onResume runs any pending action,
 * may ask for the notification permission, starts the background service when "use_system_service"
 * is on, and refreshes ad consent.
 */
package com.belromex.qute.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.splashscreen.SplashScreen;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.qute.App;
import com.belromex.qute.R;
import com.belromex.qute.service.QuteService;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import unnamed.AdInitTask;
import unnamed.AdLoadTask;
import unnamed.AdManager;
import unnamed.AdPolicy;
import unnamed.AdType;
import unnamed.AnalyticsParams;
import unnamed.ActivityUtils;
import unnamed.AppSession;
import unnamed.BackPressedCallback;
import unnamed.BackgroundTask;
import unnamed.BillingHolder;
import unnamed.CloseAppListener;
import unnamed.CloseTabListener;
import unnamed.ConsentErrorListener;
import unnamed.ConsentInfoListener;
import unnamed.DrawerListener;
import unnamed.EncryptedPrefs;
import unnamed.PendingAction;
import unnamed.PostLayoutTask;
import unnamed.PremiumCallback;
import unnamed.ProgressHelper;
import unnamed.RewardDialogListener;
import unnamed.ScriptTabAdapter;
import unnamed.SessionCommand;
import unnamed.TabComparator;
import unnamed.TabItem;
import unnamed.TabSelectListener;
import unnamed.TabSnapshot;
import unnamed.TaskRunner;
import unnamed.TerminalFragment;
import unnamed.TerminalSessions;
import unnamed.ToastUtils;

public class MainActivity extends BaseActivity {

    /**
     * Index into tabAdapter.tabs of the tab on screen. addTab sets it to the new tab's index
     * before the fragment transaction runs, and showTab sets it when a tab is shown. The key
     * handlers, renameTab and onSaveInstanceState all read it.
     */
    public int currentTabIndex = 0;
    /**
     * Fragment of the tab most recently added or shown. showTab sets it to null when the chosen
     * tab has no fragment.
     */
    public TerminalFragment currentFragment;
    public ScriptTabAdapter tabAdapter;
    /**
     * Stays null until onCreateOptionsMenu runs, so onResume can pass null to updatePremiumItem on
     * the first resume.
     */
    public MenuItem vipMenuItem;
    public AdManager adManager;
    public ActionBar actionBar;
    public CircularProgressIndicator progressIndicator;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    public RecyclerView tabList;
    /**
     * Static, so the notification permission is requested at most once per process, even across
     * activity recreation.
     */
    public static boolean postNotificationsRequested;
    /**
     * Locales captured at creation; onConfigurationChanged compares them to decide whether to
     * recreate.
     */
    public LocaleList locales;
    public boolean startupDone = false;
    /**
     * Run once by the next onResume, which clears the field before running it.
     */
    public PendingAction pendingAction;

    /**
     * The splash screen is installed first, before super.onCreate and before the content view is
     * set (SplashScreen picks the API 31 implementation itself).
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        SplashScreen.installSplashScreen(this);

        super.onCreate(savedInstanceState);

        // Kept so onConfigurationChanged can detect a locale change.
        locales = getResources().getConfiguration().getLocales();
        Intent intent = getIntent();
        // When a launcher intent (ACTION_MAIN with a launcher or leanback launcher category)
        // starts this activity on top of an existing task instead of as its root, this instance
        // finishes at once and skips all further setup.
        if (!isTaskRoot() && intent != null
                && (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                || intent.hasCategory(Intent.CATEGORY_LEANBACK_LAUNCHER))) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        // Fetched before the content view is set. It can be null, which is why the progress
        // indicator setup below checks it.
        actionBar = getSupportActionBar();

        setContentView(R.layout.main);

        View mainLayout = findViewById(R.id.root_layout);
        ActivityUtils.setupStatusBar(this, mainLayout, false);

        // Back presses go through this callback, which is tied to this activity's lifecycle.
        final BackPressedCallback backPressedCallback = new BackPressedCallback(this, (byte) 2);
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

        tabAdapter = new ScriptTabAdapter(this);
        tabAdapter.onTabSelectListener = new TabSelectListener(this, (byte) 14);

        drawerLayout = findViewById(R.id.drawer_layout);
        DrawerListener drawerListener = new DrawerListener(this);
        drawerLayout.addDrawerListener(drawerListener);
        tabList = findViewById(R.id.left_drawer);
        tabList.setLayoutManager(new LinearLayoutManager(this));
        // The toggle is synced in onPostCreate and receives configuration changes and home-button
        // presses later on.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_open, R.string.app_close);
        tabList.setAdapter(tabAdapter);

        // Billing is initialised on every creation. onDestroy closes
        // PremiumActivity.billingManager only when the activity is finishing.
        PremiumActivity.initBilling(new PremiumCallback(this, (byte) 1));

        adManager = new AdManager(this, this);
        // With only the open-ad and rewarded types in the list, openAdEnabled and rewardedEnabled
        // come out true and interstitialEnabled false.
        List<AdType> enabledTypes = Arrays.asList(AdType.OPEN_AD, AdType.REWARDED);
        // Ads are set up only when AdPolicy allows them and the user is not ad-free. onResume
        // refreshes consent under the same two conditions.
        if (AdPolicy.isAllowed(null) && !ActivityUtils.isAdFree()) {
            adManager.openAdEnabled = enabledTypes.contains(AdType.OPEN_AD);
            enabledTypes.contains(AdType.BANNER);
            adManager.rewardedEnabled = enabledTypes.contains(AdType.REWARDED);
            adManager.interstitialEnabled = enabledTypes.contains(AdType.INTERSTITIAL);
            // Each load task is posted straight to the manager's handler when its readiness flag
            // is already set. Otherwise it is handed to TaskRunner wrapped in an AdInitTask.
            AdLoadTask firstTask = new AdLoadTask(adManager, enabledTypes, (byte) 0);
            if (AdManager.sdkReady) {
                adManager.handler.post(firstTask);
            } else {
                TaskRunner.execute(new AdInitTask((byte) 4, adManager, firstTask, false));
            }
            AdLoadTask secondTask = new AdLoadTask(adManager, enabledTypes, (byte) 1);
            if (AdManager.consentReady) {
                adManager.handler.post(secondTask);
            } else {
                TaskRunner.execute(new AdInitTask((byte) 5, adManager, secondTask, false));
            }
        }

        // Onboarding opens while the "boarding" preference is false, which is its default. This
        // activity keeps setting itself up underneath it.
        if (!EncryptedPrefs.getBooleanPref("boarding", false)) {
            startActivity(new Intent(MainActivity.this, BoardActivity.class));
            overridePendingTransition(R.anim.slide_in, R.anim.no_animation);
        }

        // Session id of the tab shown before recreation, as written by onSaveInstanceState.
        String shownTabId = null;
        if (savedInstanceState != null) {
            shownTabId = savedInstanceState.getString("shown_session");
        }

        // The progress indicator exists only as the action bar's custom view, so it stays null
        // without an action bar; later uses check for that.
        if (actionBar != null) {
            progressIndicator = (CircularProgressIndicator) getLayoutInflater()
                    .inflate(R.layout.action_progress, null);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setCustomView(progressIndicator);
            actionBar.setDisplayShowCustomEnabled(true);
        }
        if (progressIndicator != null) {
            ProgressHelper.setVisible(progressIndicator, false);
        }

        // TerminalFragments that the fragment manager restored after recreation are removed. The
        // tabs are rebuilt below with new fragments under the same session-id tags.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        boolean foundExisting = false;
        for (Fragment f : fm.getFragments()) {
            if (f instanceof TerminalFragment) {
                ft.remove(f);
                foundExisting = true;
            }
        }
        // The removal is committed only when something was found.
        if (foundExisting) {
            ft.commit();
        }

        // Sessions are copied out of the manager's map and sorted by TabComparator, so tabs come
        // back in that order. Null entries are skipped.
        TerminalSessions manager = TerminalSessions.getInstance();
        List<AppSession> sessions = new ArrayList<>(manager.sessions.values());
        sessions.sort(new TabComparator((byte) 5));
        List<TabSnapshot> restoredTabs = new ArrayList<>();
        for (AppSession session : sessions) {
            if (session != null) {
                restoredTabs.add(new TabSnapshot(session.id, session.title, session.command, session.createdAt, session.directory));
            }
        }
        for (TabSnapshot saved : restoredTabs) {
            String tabId = saved.sessionId;
            // A tab is added only when no tab already carries the id, so a repeated id yields one
            // tab. With a null command the fragment gets no pending config, and the title comes
            // from the session.
            if (findTabIndex(tabId) < 0) { addTab(null, tabId); }
        }

        Intent lintent = getIntent();
        // With no sessions at all, a single new tab is opened; the premium gate in openNewTab does
        // not apply while no tab is open. The "extra_tab_add" flag is then dropped so handleIntent
        // does not open a second tab.
        if (tabAdapter.tabs.size() == 0) {
            openNewTab(null);
            if (lintent != null) { lintent.removeExtra("extra_tab_add"); }
        }

        // findTabIndex returns -1 for a null id, so this runs only after recreation when the saved
        // id still matches a tab. Pending transactions are executed first so that addTab's
        // fragments can be found by tag in showTab.
        int requestedTabIndex = findTabIndex(shownTabId);
        if (requestedTabIndex >= 0) {
            FragmentManager activeFm = getSupportFragmentManager();
            activeFm.executePendingTransactions();
            tabAdapter.setSelectedPosition(requestedTabIndex);
            showTab(requestedTabIndex);
        }

        // Handled after the tabs exist, so an "extra_terminal_id" can be matched against them.
        handleIntent(lintent);

        // nextInt(1000) gives 0 to 999, so the task runs after 500 to 1499 ms.
        TaskRunner.postDelayed(new BackgroundTask((byte) 14),
                new Random().nextInt(1000) + 500);
        TaskRunner.execute(new BackgroundTask((byte) 12));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1011 only re-checks the service. Any other result, such as code 100 from the help
        // screen, goes to the current tab's fragment.
        if (requestCode == 1011) {
            ensureSystemService();
            return;
        }

        TerminalFragment frag = getFragmentForTab(tabAdapter.getTabAt(currentTabIndex));
        if (frag != null) {
            frag.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onDestroy() {
        // The billing client is closed only when the activity is finishing, not when it is
        // recreated for a configuration change. The holder is marked closed, and the static
        // reference is cleared.
        if (isFinishing() && PremiumActivity.billingManager != null) {
            BillingHolder hb = PremiumActivity.billingManager;
            hb.closed = true;
            if (hb.client != null) {
                try {
                    hb.client.endConnection();
                } catch (Exception e) {
                    // the billing client may already be disconnected
                }
            }
            PremiumActivity.billingManager = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Syncing after restore makes the drawer indicator match whether the drawer is open.
        if (drawerToggle != null) { drawerToggle.syncState(); }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Configuration cfg = getResources().getConfiguration();
        // A locale change recreates the whole activity so strings reload in the new language.
        // Other changes only update the toggle and reapply the drawer_width dimension for the new
        // configuration.
        if (!cfg.getLocales().equals(locales)) {
            recreate();
            return;
        }
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
        if (tabList != null) {
            ViewGroup.LayoutParams params = tabList.getLayoutParams();
            params.width = getResources().getDimensionPixelSize(R.dimen.drawer_width);
            tabList.setLayoutParams(params);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Whatever the user answered, ensureSystemService is called, and it starts the service
        // only when the preference is on.
        if (requestCode == 1011) { ensureSystemService(); }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls return the newest intent.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The field is cleared before the action runs, so the action runs at most once even if it
        // causes another resume.
        if (pendingAction != null) {
            PendingAction action = pendingAction;
            pendingAction = null;
            action.run();
        }

        // Defaults to true. On API 33 and up, if the notification permission is missing and has
        // not been asked for in this process, it is requested and onResume returns early. That
        // skips the premium item, consent and post-layout steps for this resume, and the service
        // check then happens in onRequestPermissionsResult.
        if (EncryptedPrefs.getBooleanPref("use_system_service", true)) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                if (!postNotificationsRequested) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
                            PackageManager.PERMISSION_GRANTED) {
                        postNotificationsRequested = true;
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.POST_NOTIFICATIONS},
                                1011);
                        return;
                    }
                }
            }
            ensureSystemService();
        }

        // Refreshed on every resume, so the premium item reflects a purchase made on another
        // screen.
        ActivityUtils.updatePremiumItem(this, vipMenuItem);

        if (adManager != null) {
            AdManager ads = adManager;
            MainActivity activity = ads.activity;
            // The consent information object is stored on the AdManager before the update request
            // is made. Any exception thrown while building or sending the request is swallowed.
            if (AdPolicy.isAllowed(null) && !ActivityUtils.isAdFree() && ActivityUtils.isActivityAlive(activity)) {
                try {
                    ConsentRequestParameters parameters = new ConsentRequestParameters.Builder()
                            .setTagForUnderAgeOfConsent(false).build();
                    (ads.consentInformation = UserMessagingPlatform.getConsentInformation(activity))
                            .requestConsentInfoUpdate(activity, parameters,
                                    new ConsentInfoListener(ads), new ConsentErrorListener());
                } catch (Exception e) {
                    // consent update is best effort
                }
            }
        }

        // On API 29 and lower, this task is posted to the tab list's message queue rather than run
        // immediately.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q && tabList != null && tabAdapter != null) {
            tabList.post(new PostLayoutTask(this, (byte) 0));
        }

        TaskRunner.execute(new PostLayoutTask(this, (byte) 1));
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the session id is saved; onCreate maps it back to an index with findTabIndex.
        TabItem tab = (tabAdapter != null) ? tabAdapter.getTabAt(currentTabIndex) : null;
        if (tab != null) { outState.putString("shown_session", tab.sessionId); }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);

        vipMenuItem = menu.findItem(R.id.action_vip);
        // The result of updatePremiumItem is stored back into the field.
        vipMenuItem = ActivityUtils.updatePremiumItem(this, vipMenuItem);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_add_tab) {
            openNewTab(null);
        } else if (id == R.id.action_cmds) {
            ActivityUtils.logEvent(null, "app_menu_scripts");
            startActivity(new Intent(this, ScriptsActivity.class));
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        } else if (id == R.id.action_commands) {
            ActivityUtils.logEvent(null, "app_menu_help");
            // Started for result with code 100, so its result is forwarded to the current tab's
            // fragment by onActivityResult.
            startActivityForResult(new Intent(this, HelpCommands.class), 100);
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        } else if (id == R.id.action_help) {
            startActivity(new Intent(this, HelpActivity.class));
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        } else if (id == R.id.action_about) {
            ActivityUtils.logEvent(null, "app_menu_about");
            startActivity(new Intent(this, About.class));
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        } else if (id == R.id.action_prefs) {
            ActivityUtils.logEvent(null, "app_menu_prefs");
            startActivity(new Intent(this, SettingsActivity.class));
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        } else if (id == R.id.action_vip) {
            ActivityUtils.logEvent(AnalyticsParams.forScreen("main"), "app_menu_premium");
            startActivity(new Intent(this, PremiumActivity.class));
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        } else if (id == R.id.action_share_app) {
            ActivityUtils.logEvent(AnalyticsParams.forScreen("main"), "app_menu_share_app");
            String desc = getString(R.string.app_share);
            String shareUrl = "https://app-share.example";
            ActivityUtils.shareText(this, shareUrl, getString(R.string.app_name), desc,
                    null);
        } else if (id == R.id.action_rate) {
            ActivityUtils.logEvent(AnalyticsParams.forScreen("main"), "app_menu_rate");
            startActivity(new Intent(this, RateActivity.class));
            overridePendingTransition(R.anim.slide_in, R.anim.no_animation);
        }

        // The drawer toggle opens or closes the tab drawer from the home button.
        if (drawerToggle != null && item.getItemId() == android.R.id.home) {
            drawerToggle.onOptionsItemSelected(item);
        }

        // super is called for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        getFragmentForTab(tabAdapter.getTabAt(currentTabIndex));
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is passed straight to super, leaving it to the registered back callback.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, event);
        }

        boolean isPrevScript = false;
        boolean isNextScript = false;
        String el;
        TerminalFragment frag = getFragmentForTab(tabAdapter.getTabAt(currentTabIndex));
        if (frag != null) {
            // Page up/down and D-pad up/down cycle through TerminalFragment.cmdHistory and wrap
            // around at both ends. For example, with 3 entries and text not in the history (index
            // -1), up gives 3 - 1 = 2, the last entry, and down gives 0. From index 2, down gives
            // 3, which wraps to 0; from index 0, up gives 2.
            isPrevScript = event.getKeyCode() == KeyEvent.KEYCODE_PAGE_UP ||
                    event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP;
            isNextScript = event.getKeyCode() == KeyEvent.KEYCODE_PAGE_DOWN ||
                    event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN;
            if (isPrevScript || isNextScript) {
                if (frag.cmdText != null) {
                    int pos;
                    el = frag.cmdText.getText().toString();
                    pos = TerminalFragment.cmdHistory.indexOf(el);
                    // An empty history consumes the key without changing the text.
                    if (TerminalFragment.cmdHistory.isEmpty()) return true;
                    if (isPrevScript) {
                        pos = (pos <= 0 ? TerminalFragment.cmdHistory.size() : pos) - 1;
                    } else {
                        pos = pos + 1;
                        pos = pos < TerminalFragment.cmdHistory.size() ? pos : 0;
                    }
                    // Any exception during lookup or text update is swallowed, and the key is
                    // still reported as handled.
                    try {
                        el = (String) TerminalFragment.cmdHistory.get(pos);
                        if (frag.cmdText == null) return true;
                        frag.cmdText.setText("");
                        frag.cmdText.append(el);
                        return true;
                    } catch (Exception e) {
                        return true;
                    }
                }
            }

            // Play/pause toggles below, so only the pause key pauses here.
            if (ActivityUtils.isKeyUp(KeyEvent.KEYCODE_MEDIA_PAUSE, event)) {
                frag.setPaused(true);
                return true;
            }
            if (ActivityUtils.isKeyUp(KeyEvent.KEYCODE_MEDIA_PLAY, event) ||
                    ActivityUtils.isKeyUp(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, event)) {
                // Play and play-pause flip the session's paused flag. With no session, the key is
                // consumed without any change.
                AppSession done = frag.getSession();
                if (done != null) {
                    frag.setPaused(!done.paused);
                }
                return true;
            }
        }

        // Other keys, and every key when the tab has no fragment, go to super.
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Adds a tab without the premium gate in openNewTab. The limit of 50 counts sessions in
     * TerminalSessions, not open tabs.
     */
    public final void addNewSession() {
        TerminalSessions mgr = TerminalSessions.getInstance();
        if (mgr.sessions.size() >= 50) {
            String limitMsg = getString(R.string.app_session_limit_reached);
            ToastUtils.show(limitMsg);
            return;
        }
        addTab(null, TerminalSessions.newSessionId());
    }

    public final void openNewTab(String sessionId) {
        // An empty id means a brand-new tab. Without premium and with one or more tabs already
        // open, the new tab is refused. If no reward sheet is showing and rewarded ads are enabled
        // and allowed, a non-cancelable, non-draggable sheet offers the ad, premium or cancel;
        // otherwise PremiumActivity opens. If the activity is not alive or the sheet is already
        // showing, nothing happens.
        if (TextUtils.isEmpty(sessionId)) {
            if (!PremiumActivity.hasPremium() && tabAdapter.tabs.size() >= 1) {
                AdManager ads = adManager;
                if (ActivityUtils.isActivityAlive(ads.activity)) {
                    Dialog dialog = ads.rewardDialog;
                    if (dialog == null || !dialog.isShowing()) {
                        if (ads.rewardedEnabled && AdPolicy.isAllowed("rewarded")) {
                            BottomSheetDialog sheet = new BottomSheetDialog(ads.activity, R.style.BottomSheetDialogStyle);
                            sheet.setContentView(R.layout.adview_rewarded);
                            sheet.setCancelable(false);
                            sheet.getBehavior().setState(3);
                            sheet.getBehavior().setDraggable(false);
                            sheet.findViewById(R.id.button_watch_ad).setOnClickListener(new RewardDialogListener(ads, sheet, (byte) 0));
                            sheet.findViewById(R.id.button_get_premium).setOnClickListener(new RewardDialogListener(ads, sheet, (byte) 1));
                            sheet.findViewById(R.id.button_cancel).setOnClickListener(new RewardDialogListener(ads, sheet, (byte) 2));
                            ActivityUtils.logEvent(null, "app_reward_offer_show");
                            ads.rewardDialog = sheet;
                            sheet.show();
                            return;
                        }
                        Intent premiumIntent = new Intent(ads.activity, PremiumActivity.class);
                        ads.activity.startActivity(premiumIntent);
                        ads.activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                        return;
                    }
                }
                return;
            }
            // Only new ids come from newSessionId. A given id, as passed by handleIntent, skips
            // the gate but not the session limit.
            sessionId = TerminalSessions.newSessionId();
        }
        TerminalSessions mgr = TerminalSessions.getInstance();
        if (mgr.sessions.size() >= 50) {
            String limitMsg = getString(R.string.app_session_limit_reached);
            ToastUtils.show(limitMsg);
            return;
        }
        addTab(null, sessionId);
    }

    public final void addTab(SessionCommand cmds, String sessionId) {
        ActivityUtils.logEvent(null, "app_menu_add_window");
        FragmentManager fm = getSupportFragmentManager();
        // Nothing is added once the activity is finishing or destroyed, or its fragment manager is.
        if (!isFinishing() && !isDestroyed() && !fm.isDestroyed()) {
            if (drawerLayout != null) { drawerLayout.closeDrawer(tabList); }

            String title = getString(R.string.app_new_window);
            AppSession session = TerminalSessions.getInstance().getSession(sessionId);
            if (session != null && !TextUtils.isEmpty(session.title)) {
                title = session.title;
            }

            // The new tab's index is the current tab count, and it becomes the current index
            // before the tab is actually added.
            int newIndex = tabAdapter.tabs.size();
            int tabNumber = session != null ? session.tabNumber : 0;
            currentTabIndex = newIndex;
            // A missing or zero tab number is replaced by the lowest positive number not used by
            // any session or open tab. For example, if sessions use 1 and 3 and an open tab uses
            // 1, the used set is {1, 3}, so the loop stops at 2. A 0 in the set has no effect,
            // because counting starts at 1.
            if (tabNumber <= 0) {
                // take the lowest number not used by a session or an open tab
                TerminalSessions manager = TerminalSessions.getInstance();
                HashSet<Integer> usedNumbers = new HashSet<>();
                for (AppSession other : manager.sessions.values()) {
                    usedNumbers.add(other.tabNumber);
                }
                for (int i = 0; i < tabAdapter.tabs.size(); i++) {
                    TabItem tab = tabAdapter.getTabAt(i);
                    if (tab != null) {
                        usedNumbers.add(tab.tabNumber);
                    }
                }
                for (tabNumber = 1; usedNumbers.contains(tabNumber); tabNumber++) { }
                // Stored on the session so a restored tab keeps the same number.
                if (session != null) { session.tabNumber = tabNumber; }
            }
            TerminalFragment fragment = new TerminalFragment();
            // These fields are set before the transaction is committed, so they are in place when
            // the fragment starts.
            fragment.tabNumber = tabNumber;
            fragment.requestedSessionId = sessionId;
            fragment.pendingConfig = cmds;
            currentFragment = fragment;

            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setCustomAnimations(R.anim.open_fragment, 0, 0, 0);
            // The other tabs keep their fragments (and shells' views) but are hidden; the new tab
            // is added under the session id, which getFragmentForTab uses to find it again.
            for (int i = 0; i < tabAdapter.tabs.size(); i++) {
                TerminalFragment other = getFragmentForTab(tabAdapter.getTabAt(i));
                if (other != null) {
                    transaction.hide(other);
                }
            }
            transaction.add(R.id.fragment_container, fragment, sessionId);
            // After the state is saved, a plain commit would throw IllegalStateException, so the
            // commit that allows state loss is used instead.
            if (fm.isStateSaved()) {
                transaction.commitAllowingStateLoss();
            } else {
                transaction.commit();
            }

            ScriptTabAdapter adapter = tabAdapter;
            // The adapter entry is added after the commit and selected. renameTab then sets the
            // tab and session title, and also the activity title, since currentTabIndex equals
            // newIndex.
            TabItem createdTab = new TabItem(sessionId, title);
            ArrayList<TabItem> tabs = adapter.tabs;
            tabs.add(createdTab);
            int insertedIndex = tabs.size() - 1;
            adapter.notifyItemInserted(insertedIndex);
            adapter.setSelectedPosition(insertedIndex);
            createdTab.tabNumber = tabNumber;
            renameTab(newIndex, title);
        }
    }

    public final void closeTab(int index) {
        // When at most one tab and at most one session remain, closing stops the service, closes
        // all sessions only if "use_system_service" is off, and ends the process with System.exit.
        boolean atLeastMoreThanOneTab = tabAdapter.tabs.size() > 1;
        boolean atLeastMoreThanOneWindow = TerminalSessions.getInstance().sessions.size() > 1;
        if (!atLeastMoreThanOneTab && !atLeastMoreThanOneWindow) {
            currentTabIndex = 0;
            stopService(new Intent(this, QuteService.class));
            if (!EncryptedPrefs.getBooleanPref("use_system_service", true)) {
                TerminalSessions.getInstance().closeAll();
            }
            System.exit(0);
            return;
        }
        // If the tab has no fragment, neither its session nor its adapter entry is removed, but
        // the last tab is still shown below.
        TerminalFragment closingFragment = getFragmentForTab(tabAdapter.getTabAt(index));
        if (closingFragment != null) {
            TerminalSessions.getInstance().closeSession(closingFragment.sessionId);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(0, R.anim.close_fragment, 0, 0);
            ft.remove(closingFragment);
            ft.commitAllowingStateLoss();
            ScriptTabAdapter adapter = tabAdapter;
            ArrayList<TabItem> tabs = adapter.tabs;
            tabs.remove(index);
            adapter.notifyItemRemoved(index);
            // The selection moves to the last tab, which is the tab showTab displays below.
            adapter.setSelectedPosition(Math.max(0, tabs.size() - 1));
        }
        if (tabAdapter.tabs.size() > 0) {
            int lastIndex = tabAdapter.tabs.size() - 1;
            showTab(lastIndex);
        } else {
            // Reached only when the adapter has no tabs left.
            finish();
        }
    }

    /**
     * Empty titles are ignored. The adapter item and session get the new title; the activity title
     * changes only for the current tab, as "<app_name> (title)", for example "<app_name> (build)".
     */
    public final void renameTab(int index, String newTitle) {
        if (!TextUtils.isEmpty(newTitle)) {
            ScriptTabAdapter adapter = tabAdapter;
            TabItem renamed = adapter.getTabAt(index);
            if (renamed != null) {
                renamed.title = newTitle;
                adapter.notifyItemChanged(index);
            }
            TabItem tab = tabAdapter.getTabAt(index);
            AppSession session = tab != null ? TerminalSessions.getInstance().getSession(tab.sessionId) : null;
            if (session != null) {
                session.title = newTitle;
            }
            if (index == currentTabIndex) {
                String newTitWithName = getString(R.string.app_name) + " (" + newTitle + ")";
                setTitle(newTitWithName);
            }
        }
    }

    public final void confirmCloseTab(int index) {
        TabItem tab = tabAdapter.getTabAt(index);
        if (tab != null) {
            // No dialog is built once the activity is no longer alive.
            if (!ActivityUtils.isActivityAlive(this)) return;
            int msgId = R.string.app_close_query;
            String tabTitle = tab.title;
            String message;
            // A tab with a title gets it appended in parentheses to the question; an untitled tab
            // gets the bare question.
            if (!TextUtils.isEmpty(tabTitle)) {
                message = getString(msgId) + " (" + tabTitle + ")";
            } else {
                message = getString(msgId);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.app_name));
            builder.setMessage(message);
            builder.setCancelable(false);
            // Yes and the neutral close-app button get listeners built for this activity, with Yes
            // given the tab index. Cancel only dismisses, and the dialog cannot be cancelled by
            // touching outside it.
            builder.setPositiveButton(getString(R.string.app_yes), new CloseTabListener(this, index, (byte) 0));
            builder.setNegativeButton(getString(R.string.app_cancel), null);
            String closeAppText = getString(R.string.app_close_app);
            CloseAppListener closeAppListener = new CloseAppListener(this, (byte) 0);
            builder.setNeutralButton(closeAppText, closeAppListener);
            builder.create().show();
        } else {
            // With no tab at this index, closeTab runs directly without asking.
            closeTab(index);
        }
    }

    /**
     * One transaction hides every tab's fragment and then shows the chosen one. Ops run in order,
     * so the chosen fragment ends up shown.
     */
    public final void showTab(int index) {
        if (drawerLayout != null) { drawerLayout.closeDrawer(tabList); }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        int count = tabAdapter.tabs.size();
        TerminalFragment show;
        for (int i = 0; i < count; i++) {
            TabItem tab = tabAdapter.getTabAt(i);
            show = getFragmentForTab(tab);
            if (show != null) {
                transaction.hide(show);
            }
        }
        TabItem tab = tabAdapter.getTabAt(index);
        show = getFragmentForTab(tab);
        if (show != null) {
            transaction.show(show);
        }

        transaction.commitAllowingStateLoss();
        // State is updated right after commitAllowingStateLoss, before the transaction has
        // actually run. An index with no tab leaves currentFragment null and sets an empty title.
        currentTabIndex = index;
        currentFragment = show;
        if (progressIndicator != null) {
            // The progress indicator follows the shown fragment's running flag.
            ProgressHelper.setVisible(progressIndicator, show != null && show.running);
        }
        tab = tabAdapter.getTabAt(index);
        setTitle(tab != null ? tab.title : "");
    }

    /**
     * Both flags are read together while holding the QuteService class lock, and the service is
     * started only when it is neither running nor already requested. The start itself happens
     * outside the lock.
     */
    public final void ensureSystemService() {
        if (EncryptedPrefs.getBooleanPref("use_system_service", true)) {
            // start the service unless it already runs or has been requested
            boolean needStart;
            synchronized (QuteService.class) {
                needStart = !QuteService.running && !App.serviceRequested;
            }
            if (needStart) {
                ActivityUtils.startTerminalService(this, false);
            }
        }
    }

    public final TerminalFragment getFragmentForTab(TabItem tab) {
        if (tab == null) { return null; }
        // The tag is the session id that addTab used, so a tab whose fragment was never added or
        // has been removed yields null.
        return (TerminalFragment) getSupportFragmentManager()
                .findFragmentByTag(tab.sessionId);
    }

    public final int findTabIndex(String sessionId) {
        // Linear scan. It returns -1 with no adapter, for a null or empty id, or when no tab
        // matches; otherwise it returns the first matching index.
        if (tabAdapter == null || TextUtils.isEmpty(sessionId)) { return -1; }
        for (int i = 0, n = tabAdapter.tabs.size(); i < n; i++) {
            TabItem item = tabAdapter.getTabAt(i);
            if (item != null && sessionId.equals(item.sessionId)) { return i; }
        }
        return -1;
    }

    public final void handleIntent(Intent intent) {
        if (intent != null) {
            // A new-tab request goes through openNewTab, and the premium gate applies to it. The
            // extra is removed so a later call with the same intent does not repeat it.
            if (intent.getBooleanExtra("extra_tab_add", false)) {
                openNewTab(null);
                intent.removeExtra("extra_tab_add");
                return;
            }
            String targetId = intent.getStringExtra("extra_terminal_id");
            // Only ids that start with "tab_" are acted on. A matching tab is shown; otherwise a
            // tab is opened only if the session still exists. The extra is removed in both cases.
            if (!TextUtils.isEmpty(targetId) && targetId.startsWith("tab_")) {
                int targetIndex = findTabIndex(targetId);
                if (targetIndex >= 0) {
                    showTab(targetIndex);
                } else {
                    TerminalSessions manager = TerminalSessions.getInstance();
                    if (!TextUtils.isEmpty(targetId) && manager.sessions.containsKey(targetId)) {
                        openNewTab(targetId);
                    }
                }
                intent.removeExtra("extra_terminal_id");
            }
        }
    }
}
