/*
 * Runs as a started, never bound, foreground service that keeps terminal sessions alive and takes
 * its commands as intents. onCreate and onStartCommand both try to go foreground with an ongoing
 * notification. Once that succeeds, acquireLocks sets up a single-thread executor, the session
 * listener and the Wi‑Fi, multicast and partial wake locks, once per instance. onStartCommand then
 * adds, removes, feeds or autostarts sessions held in the shared TerminalSessions singleton. It
 * stops the service when going foreground fails or the last session is removed, and onDestroy
 * releases the locks, closes every session and clears the static running flag.
 */
package com.belromex.qute.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.AudioAttributes;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.belromex.qute.R;
import com.belromex.qute.ui.IntentStarter;
import com.belromex.qute.ui.MainActivity;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AppSession;
import unnamed.TerminalSessions;
import unnamed.SessionCallback;
import unnamed.ShellConfig;
import unnamed.ShellSession;
import unnamed.TaskRunnable;
import unnamed.TaskRunner;

public class QuteService extends Service {

    /**
     * Set true in onCreate and false in stopAllSessions; the boot receiver reads it so it does not
     * start the service a second time.
     */
    public static boolean running;

    public int autostartNotificationId = 100;
    /**
     * True only after startForeground succeeded; while it is false, each onStartCommand retries
     * going foreground before handling the intent.
     */
    public boolean foreground;
    /**
     * Guards acquireLocks so the executor, listener and locks are created only once per service
     * instance.
     */
    public boolean locksAcquired;
    public WifiManager.WifiLock wifiLock;
    public WifiManager.MulticastLock multicastLock;
    public PowerManager.WakeLock wakeLock;
    public NotificationManagerCompat notificationHelper;
    /**
     * Created in acquireLocks; its single thread runs autostart tasks one after another, off the
     * main thread.
     */
    public ExecutorService taskRunner;

    @Override
    public final IBinder onBind(Intent intent) {
        // Binding is not supported; other components reach the service only through start intents.
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Set before going foreground, so it stays true even if startForeground fails, until
        // stopAllSessions resets it.
        running = true;

        Context context = getApplicationContext();
        notificationHelper = NotificationManagerCompat.from(context);
        // The foreground notification built next posts to this channel id, so the channel has to
        // exist first.
        createChannel(R.string.app_channel_service, R.string.app_channel_service_desc, "Qute Terminal Service");

        // Locks and the executor are only taken once the service is in the foreground.
        if (startForegroundService()) {
            acquireLocks();
        }
    }

    @Override
    public final void onDestroy() {
        // Detaching the listener first keeps the session manager from calling back into this
        // instance while the sessions are closed below.
        TerminalSessions.getInstance().sessionListener = null;
        if (taskRunner != null) {
            // shutdown lets an already queued autostart task run but accepts no new ones.
            taskRunner.shutdown();
        }

        // Each lock is released only if it is held, since releasing an unheld platform lock
        // throws.
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
            wifiLock = null;
        }
        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
            multicastLock = null;
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }

        // Sessions are closed before stopAllSessions cancels the notifications and clears the
        // running flag.
        TerminalSessions.getInstance().closeAll();
        stopAllSessions();

        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A start that follows a failed attempt in onCreate retries going foreground; if that
        // fails again, the service stops and the intent is ignored.
        if (!foreground) {
            if (startForegroundService()) {
                acquireLocks();
            } else {
                stopAllSessions();
                // Not sticky, so the system does not recreate the service after killing it.
                return Service.START_NOT_STICKY;
            }
        }

        if (intent != null) {
            String action = intent.getAction();
            String id = intent.getStringExtra("extra_terminal_id");
            String name = intent.getStringExtra("extra_terminal_name");
            // The config arrives as a Serializable extra; without it this yields null and the add
            // below is skipped.
            ShellConfig config = (ShellConfig) intent.getSerializableExtra("extra_terminal_config");
            String cmd = intent.getStringExtra("extra_terminal_cmd");
            String script = intent.getStringExtra("extra_terminal_script");
            // Actions are compared ignoring case; an unknown or null action falls through to the
            // not-sticky return.
            if ("action_terminal_add".equalsIgnoreCase(action)) {
                // Adding needs a non-empty id, a non-empty name and a config; otherwise the intent
                // is dropped without notice.
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name) && config != null) {
                    TerminalSessions.getInstance().createSession(id, name, config);
                }
            } else if ("action_terminal_remove".equalsIgnoreCase(action)) {
                if (!TextUtils.isEmpty(id)) {
                    TerminalSessions manager = TerminalSessions.getInstance();
                    // The manager's lock is held for the whole removal, so threads that also take
                    // manager.lock never see a session half torn down.
                    synchronized (manager.lock) {
                        AppSession removed = manager.sessions.remove(id);
                        if (removed != null) {
                            try {
                                ShellSession process;
                                // Under the session's own monitor the session is marked closed and
                                // its process detached, so code synchronizing on it then sees a
                                // null process; the process itself is stopped outside that
                                // monitor.
                                synchronized (removed) {
                                    removed.closed = true;
                                    removed.active = false;
                                    process = removed.process;
                                    removed.process = null;
                                }
                                if (process != null) {
                                    try {
                                        process.stop();
                                    } catch (Exception e) {
                                    }
                                }
                                // The runner is shut down and the output buffer cleared after the
                                // process stops; any exception in these steps is swallowed, so
                                // notifyChanged still runs.
                                TaskRunner runner = removed.runner;
                                if (runner != null) {
                                    runner.shutdown();
                                }
                                synchronized (removed.outputBuffer) {
                                    removed.outputBuffer.clear();
                                }
                            } catch (Exception e) {
                            }
                            // Listeners are told only when a session was really removed; an
                            // unknown id changes nothing.
                            manager.notifyChanged();
                        }
                    }
                    // Removing the last session stops the whole service: with one session left,
                    // removing it leaves size 0 and stopAllSessions runs.
                    if (TerminalSessions.getInstance().sessions.size() == 0) {
                        stopAllSessions();
                    }
                }
            } else if ("action_terminal_cmd".equalsIgnoreCase(action)) {
                if (!TextUtils.isEmpty(id)) {
                    // A command takes precedence over a script; with both extras set, only cmd is
                    // sent.
                    if (!TextUtils.isEmpty(cmd)) {
                        AppSession session = TerminalSessions.getInstance().getSession(id);
                        if (session != null) {
                            session.sendCommand(cmd);
                        }
                    } else if (!TextUtils.isEmpty(script)) {
                        AppSession session = TerminalSessions.getInstance().getSession(id);
                        if (session != null) {
                            // The script extra is a file path, handed to the session as a File.
                            session.runScript(new File(script));
                        }
                    }
                }
            } else if ("action_terminal_autostart".equalsIgnoreCase(action)) {
                // Autostart runs only when afterBoot is true, as a task on the single-thread
                // executor that acquireLocks creates.
                boolean afterBoot = intent.getBooleanExtra("afterBoot", false);
                if (afterBoot) {
                    taskRunner.execute(new TaskRunnable(this, (byte) 2));
                }
            }
        }

        // Every handled start is also not sticky.
        return Service.START_NOT_STICKY;
    }

    /**
     * Returns whether startForeground succeeded and keeps the foreground field in step with it;
     * any exception is caught and reported as false.
     */
    public final boolean startForegroundService() {
        try {
            Notification notification = createNotification();
            // Above API 28 the service types declared in the manifest are passed. Older releases
            // post directly. Both use notification id 1.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
            } else {
                startForeground(1, notification);
            }
            foreground = true;
            return true;
        } catch (Exception e) {
        }

        foreground = false;
        return false;
    }

    /**
     * Clears both flags, cancels every notification posted through the helper, removes the
     * foreground notification and asks the system to stop this service.
     */
    public final void stopAllSessions() {
        foreground = false;
        running = false;
        if (notificationHelper != null) {
            notificationHelper.cancelAll();
        }
        stopForeground(true);
        stopSelf();
    }

    /**
     * Reached only after going foreground; the first call sets everything up and later calls
     * return at once.
     */
    public final void acquireLocks() {
        if (!locksAcquired) {
            locksAcquired = true;
            // Raises the priority of the calling thread, which is the main thread when reached
            // from onCreate or onStartCommand; on Android, lower values mean higher priority.
            android.os.Process.setThreadPriority(-2);
            createChannel(R.string.app_channel_scripts, R.string.app_channel_scripts_desc, "Qute Terminal Sessions");

            taskRunner = Executors.newSingleThreadExecutor();
            // The listener holds a reference to this service and is cleared again in onDestroy.
            TerminalSessions.getInstance().sessionListener = new SessionCallback(this, (byte) 14);

            Context context = getApplicationContext();
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (manager != null) {
                // High-performance Wi‑Fi mode keeps the radio out of power save while sessions use
                // the network.
                int type = WifiManager.WIFI_MODE_FULL_HIGH_PERF;
                wifiLock = manager.createWifiLock(type, "Qute: WiFiLock");
                if (!wifiLock.isHeld()) {
                    wifiLock.acquire();
                }
                multicastLock = manager.createMulticastLock("Qute: MuticastWiFi");
                // Reference counted, so each acquire needs one release; onDestroy releases once,
                // matching the single acquire here.
                multicastLock.setReferenceCounted(true);
                if (!multicastLock.isHeld()) {
                    multicastLock.acquire();
                }
            }
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            if (powerManager != null) {
                // A partial wake lock keeps the CPU running with the screen off; it has no timeout
                // and is held until onDestroy.
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Qute: WakeLock");
                if (!wakeLock.isHeld()) {
                    wakeLock.acquire();
                }
            }
        }
    }

    /**
     * Builds the ongoing foreground notification: a tap opens the main screen, and two buttons
     * either start IntentStarter or open the main screen with the extra_tab_add flag.
     */
    public final Notification createNotification() {
        Intent intent;
        PendingIntent pendingIntent;

        intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setPackage(this.getPackageName());
        int intentFlags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        intent.addFlags(intentFlags);
        // FLAG_IMMUTABLE supplies the mutability flag that API 31 and later require.
        pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent extraTab = new Intent(getApplicationContext(), MainActivity.class);
        extraTab.putExtra("extra_tab_add", true);
        extraTab.setPackage(this.getPackageName());
        intentFlags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        extraTab.addFlags(intentFlags);
        // Request code 2 differs from the tap intent's 1; Intent equality ignores extras, so a
        // shared code would make both one PendingIntent, and FLAG_UPDATE_CURRENT would overwrite
        // the extras of one with the other's.
        PendingIntent newTabPendingIntent = PendingIntent.getActivity(this, 2, extraTab, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent exit = new Intent(getApplicationContext(), IntentStarter.class);
        exit.setPackage(this.getPackageName());
        // Started from the notification, outside any activity, so it needs a task of its own.
        intentFlags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        exit.addFlags(intentFlags);
        PendingIntent exitPendingIntent = PendingIntent.getActivity(this, 3, exit, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Shown against a fixed 50: three sessions give "<app_active_sessions>: 3 / 50", while
        // zero sessions show the no-sessions text instead.
        int sessionNum = TerminalSessions.getInstance().sessions.size();
        String sessionString = getString(R.string.app_active_sessions);
        String message;
        if (sessionNum > 0) {
            message = sessionString + ": " + sessionNum + " / 50";
        } else {
            message = getString(R.string.app_no_active_sessions);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "Qute Terminal Service");
        builder.setCategory("service");
        builder.setSmallIcon(R.drawable.mobile_terminal);
        // The builder limits the texts' length itself.
        builder.setTicker(getString(R.string.app_name));
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(message);
        builder.setContentIntent(pendingIntent);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(false); //FLAG_AUTO_CANCEL
        // Ongoing keeps the notification from being swiped away, and alert-once stops it alerting
        // again when it is reposted under the same id.
        builder.setOngoing(true); //FLAG_ONGOING_EVENT
        builder.setOnlyAlertOnce(true); //FLAG_ONLY_ALERT_ONCE
        builder.setSound(null);

        String strAction = getString(R.string.app_exit);
        // Buttons appear in the order they are added: exit first, then new window.
        builder.addAction(0, strAction, exitPendingIntent);
        strAction = getString(R.string.app_new_window);
        builder.addAction(0, strAction, newTabPendingIntent);

        // On API 31 and later a foreground notification can be delayed; one with action buttons,
        // as this one, is shown at once.
        Notification notification = builder.build();
        notification.audioStreamType = -1;
        notification.audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;

        return notification;
    }

    /**
     * Creates or updates a channel from string resources; calling it again with the same id does
     * not add a second channel. Sound, vibration, lights and badge are all off, and the content
     * stays visible on the lock screen.
     */
    public final void createChannel(int name, int description, String channelId) {
        NotificationChannel channel;

        channel = new NotificationChannel(channelId, getString(name), NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(getString(description));
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        channel.setSound(null, null);
        channel.enableVibration(false);
        channel.enableLights(false);
        channel.setShowBadge(false);
        notificationHelper.createNotificationChannel(channel);
    }
}
