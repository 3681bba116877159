/*
 * Reacts on the premium screen to the result of a billing operation: mode 0 handles a new purchase
 * and any other mode handles a restore. For each outcome it logs an analytics event with the
 * product id, response code and developer or product key, then tells the user through a toast or
 * dialog. On success it either refreshes prices and keeps the activity open, or finishes it when
 * the region is restricted or the screen came from onboarding. All inputs are fixed at
 * construction, so run only reads them.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.belromex.qute.R;
import com.belromex.qute.ui.PremiumActivity;

public final class PremiumPurchaseTask implements Runnable {
    public final byte mode;
    public final boolean succeeded;
    public final String productId;
    public final String developerId;
    public final Integer responseCode;
    public final String token;
    public final PremiumActivity activity;

    public PremiumPurchaseTask(PremiumActivity premiumActivity, boolean success, String productId, String developerId, Integer responseCode, String token, byte modeArg) {
        this.mode = modeArg;
        this.succeeded = success;
        this.productId = productId;
        this.developerId = developerId;
        this.responseCode = responseCode;
        this.token = token;
        this.activity = premiumActivity;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        int homeType = R.string.app_premium_type_home;
        switch (mode) {
            case 0:
                {
                    String productId = this.productId;
                    Integer responseCode = this.responseCode;
                    String developerId = this.developerId;
                    PremiumActivity activity = this.activity;
                    // A successful purchase is logged with a null response code, so the event
                    // carries no error.
                    if (succeeded) {
                        ActivityUtils.logEvent(AnalyticsUtils.purchaseParams(productId, null, developerId), "app_purchase");
                        int billingMode = PremiumActivity.billingMode;
                        // The thanks toast names the corp tier when developerId matches the corp
                        // identifier or the region is restricted, and the home tier otherwise.
                        ToastUtils.show(activity.getString(R.string.app_thanks,
                                TextUtils.equals(developerId, "qute_corp") ? activity.getString(R.string.app_premium_type_corp)
                                : activity.getString(PremiumActivity.isRestrictedRegion() ? R.string.app_premium_type_corp : homeType)));
                        // The screen stays open and reloads prices only outside restricted regions
                        // and when it was not reached from onboarding; otherwise it closes.
                        if (!PremiumActivity.isRestrictedRegion() && !activity.fromOnboarding) {
                            activity.refreshPrices();
                        } else {
                            activity.finish();
                        }
                    } else if (responseCode != null && responseCode.intValue() == -997) {
                        // Purchase is still pending
                        int billingMode = PremiumActivity.billingMode;
                        // The dialog is skipped unless ActivityUtils reports the activity alive,
                        // and the created dialog is kept in loadingDialog.
                        if (ActivityUtils.isActivityAlive(activity)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle(activity.getString(R.string.app_name));
                            builder.setMessage(activity.getString(R.string.app_purchase_pending));
                            builder.setPositiveButton(activity.getString(R.string.app_ok), null);
                            (activity.loadingDialog = builder.create()).show();
                        }
                    } else {
                        ActivityUtils.logEvent(AnalyticsUtils.purchaseParams(productId, responseCode, developerId), "app_purchase_fail");
                        // Response code 1 is logged but shows nothing, while null or any other
                        // code offers the retry dialog.
                        if (responseCode == null || responseCode.intValue() != 1) {
                            TextUtils.isEmpty(token);
                            int billingMode = PremiumActivity.billingMode;
                            if (ActivityUtils.isActivityAlive(activity)) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setTitle(activity.getString(R.string.app_name));
                                // The dialog is not cancelable, so it closes only through Yes or
                                // Cancel; Yes runs PremiumDialogAction with mode 2 for this
                                // developerId.
                                builder.setCancelable(false);
                                builder.setMessage(activity.getString(R.string.app_premium_fail));
                                builder.setPositiveButton(ActivityUtils.toBoldHtml(activity.getString(R.string.app_yes)), new PremiumDialogAction(activity, developerId, (byte) 2));
                                builder.setNegativeButton(activity.getString(R.string.app_cancel), null);
                                (activity.loadingDialog = builder.create()).show();
                            }
                        }
                    }
                    return;
                }
            // Restore flow, taken by every mode other than 0.
            default:
                if (succeeded) {
                    // A successful restore thanks the user only if premium is now active;
                    // otherwise it just logs app_restore_owned.
                    if (PremiumActivity.hasPremium()) {
                        ActivityUtils.logEvent(AnalyticsUtils.purchaseParams(this.productId, null, this.developerId), "app_restore");
                        Context context = this.activity;
                        ToastUtils.show(context.getString(R.string.app_thanks,
                                context.getString(PremiumActivity.isRestrictedRegion() ? R.string.app_premium_type_corp : homeType)));
                        if (!PremiumActivity.isRestrictedRegion()) {
                            PremiumActivity activity = this.activity;
                            if (!activity.fromOnboarding) {
                                activity.refreshPrices();
                                // Returning here skips the finish call below, which runs only for
                                // restricted regions or onboarding.
                                return;
                            }
                        }
                        this.activity.finish();
                    } else {
                        String activeProductIds = PremiumBilling.activeProductIds;
                        String productId = this.productId;
                        // The key prefers PremiumBilling.activeProductIds and falls back to
                        // developerId when that is null or empty, so empty ids with developerId d
                        // give d.
                        String productKey = TextUtils.isEmpty(activeProductIds) ? this.developerId : activeProductIds;
                        ActivityUtils.logEvent(AnalyticsUtils.purchaseParams(productId, this.responseCode, productKey), "app_restore_owned");
                    }
                } else {
                    String productId = this.productId;
                    String developerId = this.developerId;
                    ActivityUtils.logEvent(AnalyticsUtils.purchaseParams(productId, this.responseCode, developerId), "app_restore_fail");
                    TextUtils.isEmpty(token);
                    // Restore failures always show the failure toast, whatever the response code,
                    // unlike the purchase path.
                    ToastUtils.show(this.activity.getString(R.string.app_premium_fail));
                }
                return;
        }
    }
}
