/*
 * Starts the terminal service after the device boots, on either boot action matched
 * case-insensitively. It does so only when the system-service setting (default on) and the
 * autostart setting (default off) are both enabled, and the service's static running flag and
 * App.localeChecked are both false.
 */
package com.belromex.qute.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belromex.qute.App;

import unnamed.ActivityUtils;
import unnamed.EncryptedPrefs;

public class QuteBoot extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (Intent.ACTION_BOOT_COMPLETED.equalsIgnoreCase(action) || "android.intent.action.QUICKBOOT_POWERON".equalsIgnoreCase(action)) {
                if (EncryptedPrefs.getBooleanPref("use_system_service", true)) {
                    // Start only when the service is not running yet
                    boolean canStart;
                    // The check takes the lock on the service class object and only reads the two
                    // flags; nothing is changed under it.
                    synchronized (QuteService.class) {
                        canStart = !QuteService.running && !App.localeChecked;
                    }
                    if (canStart && EncryptedPrefs.getBooleanPref("autostart_service", false)) {
                        ActivityUtils.startTerminalService(context, true);
                    }
                }
            }
        }
    }
}
