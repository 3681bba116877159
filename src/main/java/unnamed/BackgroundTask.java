/*
 * Runs one of many small startup and maintenance jobs, chosen by the kind byte given at
 * construction, on whatever thread executes it. Several kinds only hand a paired lower kind to
 * TaskRunner: 20 to 19, 18 to 17, 16 to 15, 14 to 13, 9 to 8, and 6 to 5. Other kinds update
 * static state shared with App, DigestState, ToastUtils and EncryptedPrefs. That state covers
 * shell and root-binary lookups, the environment, root-detection flags, a pending toast, the MD5
 * digest and a launch counter. Kinds 0, 11, 22 and 24 do nothing, and so do unknown values.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.os.Looper;
import android.os.Trace;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.emoji2.text.EmojiCompat;

import com.belromex.autodafe.AutodafeBridge;
import com.belromex.qute.App;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public final class BackgroundTask implements Runnable {
  /**
   * Kind 22 does nothing when run, while kind 25 only writes a log line.
   */
  public static final BackgroundTask NOOP_TASK;
  public static final BackgroundTask PING_TASK;
  /**
   * The kind is fixed at construction and run() switches on it, so an instance performs the same
   * job every time it runs.
   */
  public final byte kind;
  static {
    NOOP_TASK = new BackgroundTask((byte) 22);
    PING_TASK = new BackgroundTask((byte) 25);
  }
  public BackgroundTask(AdManager adManager) {
    this.kind = 0;
  }

  public BackgroundTask(byte kind) {
    this.kind = kind;
  }

  private final void reservedStep1() {
  }

  private final void reservedStep2() {
  }

  private final void reservedStep3() {
  }

  private final void reservedStep4() {
  }

  private final void reservedStep5() {
  }

  private final void reservedStep6() {
  }

  private final void reservedStep7() {
  }

  @Override
  public final void run() {
    byte mode = this.kind;
		switch (mode) {
			case 26:
                // This kind must run on a thread that has a Looper, and quitting that looper ends
                // the thread's message loop.
                Looper.myLooper().quit();
                break;
			case 25:
                AdLogger.info("Pinged SB successfully.");
                break;
			case 23:
				try {
					// The latch is counted down in finally, so threads waiting on
					// DigestState.latch are released even when MD5 is unavailable. In that case
					// digest keeps whatever value it had before.
					DigestState.digest = MessageDigest.getInstance("MD5");
				} catch (NoSuchAlgorithmException e) {
				} finally {
					DigestState.latch.countDown();
				}
				break;
			case 21:
                // Clearing the message after showing it stops a later run of this kind from
                // repeating the toast, and a null message means nothing is pending.
                if (ToastUtils.message != null) {
                    Toast.makeText(AutodafeBridge.instance(), ToastUtils.message, Toast.LENGTH_LONG).show();
                    ToastUtils.message = null;
                }
                break;
			case 20:
                // The real work of kind 19 runs wherever TaskRunner executes it, not on the thread
                // that ran kind 20.
                TaskRunner.execute(new BackgroundTask((byte) 19));
                break;
			case 19:
                if (com.belromex.qute.Class.containsBlockedPackage()) {
                    // This only ever sets the 'res' flag to true and never clears it, and kind 5
                    // reads it later.
                    EncryptedPrefs.putBooleanPref("res", true);
                }
                break;
			case 18:
                TaskRunner.execute(new BackgroundTask((byte) 17));
                break;
			case 17:
                if (com.belromex.qute.Class.containsBlockedPackage()) {
                    EncryptedPrefs.putBooleanPref("res", true);
                }
                break;
			case 16:
                TaskRunner.execute(new BackgroundTask((byte) 15));
                break;
			case 15:
                com.belromex.qute.Class.loadNativeLibrary();
                break;
			case 14:
                TaskRunner.execute(new BackgroundTask((byte) 13));
                break;
			case 13:
                com.belromex.qute.Class.loadNativeLibrary();
                break;
			case 12:
                // Pinned shortcuts that open the app's shortcut action but lack the qute_key extra
                // are rebuilt with the terminal key added. Any exception ends the pass silently,
                // and if it is thrown before updateShortcuts, nothing collected so far is applied.
                ShortcutManager shortcutManager = null;
                try {
                    Context context = AutodafeBridge.instance();
                    shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
                    if (shortcutManager == null) break;
                    List<ShortcutInfo> updates = new ArrayList<>();
                    for (ShortcutInfo shortcutInfo : shortcutManager.getPinnedShortcuts()) {
                        Intent intent = shortcutInfo.getIntent();
                        // Immutable shortcuts cannot be updated and shortcuts without an intent
                        // have nothing to patch, so both are skipped.
                        if (shortcutInfo.isImmutable() || intent == null) {
                            continue;
                        }
                        if ("com.belromex.qute.OPEN_SHORTCUT".equalsIgnoreCase(intent.getAction())
                                && !ActivityUtils.hasQuteKey(intent)) {
                            Intent update = new Intent(intent);
                            update.putExtra("qute_key", ActivityUtils.getTerminalKey());
                            // The rebuilt ShortcutInfo carries only the shortcut id and the new
                            // intent, and that id ties the update to the existing pinned shortcut.
                            updates.add(new ShortcutInfo.Builder(context, shortcutInfo.getId())
                                    .setIntent(update)
                                    .build());
                        }
                    }
                    if (!updates.isEmpty()) {
                        shortcutManager.updateShortcuts(updates);
                    }
                } catch (Exception ex) {
                }
                break;
			case 11:
				break;
			case 10:
                try {
                    // endSection in finally keeps the trace sections balanced even if load throws,
                    // and load is called only after EmojiCompat has been configured.
                    Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
                    if (EmojiCompat.isConfigured()) {
                        EmojiCompat.get().load();
                    }
                } finally {
                    Trace.endSection();
                }
                break;
			case 9:
                TaskRunner.execute(new BackgroundTask((byte) 8));
                break;
			case 8:
                com.belromex.qute.Class.loadNativeLibrary();
                break;
			case 7:
                PremiumBilling.completeInit(false);
                break;
			case 6:
                TaskRunner.execute(new BackgroundTask((byte) 5));
                break;
			case 5:
                // The 'resrun' counter goes up once per run until it passes 2. Reading from 0, the
                // first three runs see 0, 1 and 2 and store 1, 2 and 3. From the fourth run on, if
                // 'res' is set, the process sends itself one of four signal numbers picked at
                // random.
                int count = EncryptedPrefs.getIntPref(0, "resrun");
                if (EncryptedPrefs.getBooleanPref("res", false) && count > 2) {
                    int[] signals = new int[]{4, 8, 9, 11};
                    android.os.Process.sendSignal(android.os.Process.myPid(), signals[(new Random()).nextInt(signals.length)]);
                } else if (count <= 2) {
                    EncryptedPrefs.putIntPref(count + 1, "resrun");
                }
                break;
			case 4:
                App.themeApplied = false;
                break;
			case 3:
                try {
                    // A failure in any of these three steps is reported to Crashlytics and
                    // swallowed. Fields assigned before the failing step keep their new values,
                    // and appInitialized becomes true either way because it is set in finally.
                    App.currentVersion = RootUtils.resolveBinary("sh", true);
                    App.cacheMap = RootUtils.findRootBinaries();
                    App.listenerMap = new ConcurrentHashMap<>(System.getenv());
                } catch (Exception error) {
                    // report the failure to the crash reporter, ignoring any problem while doing so
                    try {
                        // A missing Crashlytics component is turned into an exception, so it lands
                        // in the same ignored catch as any other reporting failure.
                        FirebaseCrashlytics crashReporter = FirebaseApp.getInstance().get(FirebaseCrashlytics.class);
                        if (crashReporter == null) {
                            throw new NullPointerException("FirebaseCrashlytics component is not present.");
                        }
                        crashReporter.recordException(error);
                    } catch (Exception ignored) {
                    }
                } finally {
                    App.appInitialized = true;
                }
                break;
			case 2:
                boolean rooted;
                // Root checks run in order and stop at the first hit: build tags, build type, a
                // Superuser APK path, a su lookup, each path in suPaths, each name in suNames,
                // then system properties. The result is stored in App.analyticsReady.
                String tags = Build.TAGS;
                if (tags != null && tags.contains("test-keys")) {
                    rooted = true;
                } else {
                    String type = Build.TYPE;
                    if ((!TextUtils.isEmpty(type) && (type.equals("userdebug") || type.equals("eng")))
                            || new File("/system/app/Superuser.apk").exists()) {
                        rooted = true;
                    } else {
                        rooted = !TextUtils.isEmpty(RootUtils.resolveBinary("su", false));
                    }
                }
                boolean enabled = rooted;
                if (!enabled) {
                    Iterator paths = RootUtils.suPaths.iterator();
                    // The !enabled guard ends the scan at the first path that exists, and a File
                    // check that throws counts as not found.
                    while (!enabled && paths.hasNext()) {
                        String path = (String) paths.next();
                        try {
                            if (new File(path).exists()) {
                                enabled = true;
                            }
                        } catch (Exception e) {
                        }
                    }
                    if (!enabled) {
                        Iterator binaries = RootUtils.suNames.iterator();
                        while (!enabled && binaries.hasNext()) {
                            if (!TextUtils.isEmpty(RootUtils.resolveBinary((String) binaries.next(), false))) {
                                enabled = true;
                            }
                        }
                        if (!enabled) {
                            // Each property must equal its exact string to count, so any other
                            // value, including an absent one, leaves enabled false.
                            enabled = "1".equalsIgnoreCase(RootUtils.readSystemProperty("ro.debuggable"))
                                    || "0".equalsIgnoreCase(RootUtils.readSystemProperty("ro.secure"))
                                    || "1".equals(RootUtils.readSystemProperty("service.adb.root"));
                        }
                    }
                }
                App.analyticsReady = enabled;
                // the lookup result is not used
                TextUtils.isEmpty(RootUtils.resolveBinary("busybox", false));
                boolean isTheme = App.themeApplied;
                break;
			case 1:
                // Only the side effects of this call matter, because the returned instance is not
                // kept.
                EncryptedPrefs.getInstance();
                break;
			case 0:
				break;
			case 22:
				break;
			case 24:
				break;
			default:
				break;
		}
	}
}
