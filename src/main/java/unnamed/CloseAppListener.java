package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.belromex.qute.service.QuteService;

/**
 * Dialog buttons that close the app. Kind 0 is the terminal's "close app" (the same as
 * IntentStarter's Yes: the terminal service is stopped, then the process ends). Kind 1 (the
 * settings' restart question) starts the app afresh in a new task, then ends the process. Other
 * kinds (the corrupted-app dialog) end the activity's task and the process.
 */
public final class CloseAppListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final byte kind;

    public CloseAppListener(Activity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            activity.stopService(new Intent(activity, QuteService.class));
            System.exit(0);
            return;
        }
        if (kind == 1) {
            Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(launch);
            }
        }
        activity.finishAffinity();
        System.exit(0);
    }
}
