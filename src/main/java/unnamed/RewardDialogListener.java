/*
 * Each button first dismisses the sheet and clears the manager's reference to it, then logs its
 * own event; only kind 0 changes ad state, marking a reward as requested and arming a timed
 * dismiss task before asking the manager to show a rewarded ad.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.belromex.qute.R;
import com.belromex.qute.ui.PremiumActivity;

/**
 * Buttons of the rewarded offer sheet shown before a further tab: 0 watch an ad (a loading
 * dialog waits at most 15 s for it; without an ad the premium screen opens), 1 get premium,
 * 2 cancel.
 */
public final class RewardDialogListener implements View.OnClickListener {
    public final byte kind;
    public final AdManager manager;
    public final Dialog sheet;

    public RewardDialogListener(AdManager manager, Dialog sheet, byte kind) {
        this.kind = kind;
        this.manager = manager;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View v) {
        sheet.dismiss();
        // Cleared before acting so the manager no longer holds the dismissed sheet.
        manager.rewardDialog = null;
        switch (kind) {
            case 0: {
                ActivityUtils.logEvent(null, "app_reward_watch");
                // Set before showRewarded so the load callbacks know a reward is waiting when no
                // ad is ready yet.
                manager.rewardRequested = true;
                // Any older loading dialog goes first, so loadingDialog holds at most the new one.
                manager.dismissLoading();
                // A dead activity skips the dialog, but the timeout and show request still go
                // ahead.
                if (ActivityUtils.isActivityAlive(manager.activity)) {
                    android.app.ProgressDialog loading = new android.app.ProgressDialog(manager.activity);
                    loading.setMessage(manager.activity.getString(R.string.app_please_wait));
                    loading.setCancelable(false);
                    loading.show();
                    manager.loadingDialog = loading;
                }
                // Posted whether or not a dialog was shown; 15000 ms caps the wait.
                manager.handler.postDelayed(manager.dismissTask, 15000L);
                manager.showRewarded(true);
                return;
            }
            case 1:
                ActivityUtils.logEvent(null, "app_reward_premium");
                if (ActivityUtils.isActivityAlive(manager.activity)) {
                    manager.activity.startActivity(new Intent(manager.activity, PremiumActivity.class));
                    manager.activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                }
                return;
            // Any kind other than 0 or 1 counts as cancel.
            default:
                ActivityUtils.logEvent(null, "app_reward_cancel");
        }
    }
}
