/*
 * Asks for storage access and then closes. The next button opens the system all-files access
 * screen above API level Q, the app details settings when a rationale is reported, or otherwise
 * makes a runtime request. The all-files screen and the runtime request both use request code
 * 1011, and their results arrive in onActivityResult or onRequestPermissionsResult, which both
 * call finishOnboarding. When the screen was opened from onboarding, finishOnboarding records that
 * onboarding is done and may open PremiumActivity before finishing.
 */
package com.belromex.qute.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.core.app.ActivityCompat;

import com.belromex.qute.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Random;

import unnamed.ActivityUtils;
import unnamed.IgnoredBackPressedCallback;
import unnamed.BackgroundTask;
import unnamed.EncryptedPrefs;
import unnamed.FeatureFlags2;
import unnamed.ResumeTask;
import unnamed.TaskRunner;
import unnamed.ToastUtils;

public class PermissionsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Makes finishOnboarding run at most once per instance, whether it is triggered by the close
     * button or by either result callback.
     */
    public boolean finishing = false;
    public boolean fromOnboarding = false;
    public ImageButton closeButton;
    public Button nextButton;
    /**
     * One static task shared by every instance; onCreate schedules it after a random delay.
     */
    public static final BackgroundTask splashDelay = new BackgroundTask((byte) 16);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permissions);
        ActivityUtils.setupStatusBar(this, findViewById(R.id.root_layout), true);
        closeButton = findViewById(R.id.button_perm_close);
        closeButton.setOnClickListener(this);
        nextButton = findViewById(R.id.button_perm_next);
        nextButton.setOnClickListener(this);
        if (ActivityUtils.isSmallScreen(this)) {
            findViewById(R.id.image_perm).setVisibility(View.GONE);
        }
        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        IgnoredBackPressedCallback backPressedCallback = new IgnoredBackPressedCallback((byte) 1, true);
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
        Intent intent = getIntent();
        if (intent != null) {
            fromOnboarding = intent.getBooleanExtra("from_onboarding", false);
            // The show event is logged only on a fresh start, not when the activity is recreated
            // from saved state.
            if (fromOnboarding && savedInstanceState == null) {
                ActivityUtils.logEvent(null, "app_board3_permissions_show");
            }
        }
        // nextInt(1000) yields 0 to 999, so the delay falls between 500 and 1499 ms.
        long delay = new Random().nextInt(25 * 40) + 500;
        TaskRunner.runDelayed(splashDelay, delay);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ActivityUtils.configureWindow(this);
        TaskRunner.run(new ResumeTask(this, (byte) 0));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the all-files access screen, whether granted or not, finishes this
        // screen.
        if (requestCode == 1011) {
            finishOnboarding();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant results are not inspected; any answer to request 1011 finishes this screen.
        if (requestCode == 1011) {
            finishOnboarding();
        }
    }

    public final void finishOnboarding() {
        if (finishing) {
            return;
        }
        // Set before any other work, so a second trigger, such as a result arriving after close
        // was tapped, returns at the check above.
        finishing = true;
        if (fromOnboarding) {
            EncryptedPrefs.putBooleanPref("boarding", true);
            // PremiumActivity is opened only when FeatureFlags2.premiumEnabled is set and
            // hasPremium() is false, and from_onboarding is passed on; finish() below still runs,
            // so this screen does not remain underneath.
            if (FeatureFlags2.premiumEnabled) {
                if (!PremiumActivity.hasPremium()) {
                    Intent intent = new Intent(this, PremiumActivity.class);
                    intent.putExtra("from_onboarding", fromOnboarding);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in, R.anim.no_animation);
                }
            }
            ActivityUtils.logEvent(null, "app_board3_permissions");
            ActivityUtils.logEvent(null, "app_onboard_done");
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            finishOnboarding();
        }
        if (view == nextButton) {
            nextButton.performHapticFeedback(ActivityUtils.PLATFORM_FLAGS);
            String[] permissions = new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
            // From Android 11 on, storage access goes through the all-files access settings screen
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                try {
                    // Tries the per-package all-files access screen first, falls back to the
                    // general screen if that throws, and shows a toast only if both fail.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivityForResult(intent, 1011);
                } catch (Exception e) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                        startActivityForResult(intent, 1011);
                    } catch (Exception er) {
                        ToastUtils.show(getString(R.string.app_settings_fail));
                    }
                }
                // Returning here means no runtime permission request is made on these versions.
                return;
            }
            boolean rationale = false;
            // The loop stops at the first permission with a rationale; if the PackageManager
            // method cannot be called by reflection, the branch falls back to the activity's own
            // check.
            for (String permission : permissions) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && TextUtils.equals(Manifest.permission.POST_NOTIFICATIONS, permission)) {
                    continue;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                    rationale = shouldShowRequestPermissionRationale(permission);
                }
                else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S) {
                    try {
                        PackageManager pm = getApplication().getPackageManager();
                        Method method = PackageManager.class.getMethod("shouldShowRequestPermissionRationale", String.class);
                        rationale = (Boolean) method.invoke(pm, permission);
                    } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                        rationale = shouldShowRequestPermissionRationale(permission);
                    }
                }
                else {
                    rationale = shouldShowRequestPermissionRationale(permission);
                }
                if (rationale) {
                    break;
                }
            }
            // With a rationale, the app details screen is opened instead of a prompt; it is
            // started without a request code, so coming back from it does not finish this screen.
            if (rationale) {
                try {
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.show(getString(R.string.app_settings_fail));
                }
                return;
            }
            // The answer is delivered to onRequestPermissionsResult with code 1011.
            ActivityCompat.requestPermissions(this, permissions, 1011);
        }
    }
}
