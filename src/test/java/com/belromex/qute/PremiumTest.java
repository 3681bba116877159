/*
 * Exercises the paid upgrade screen, the first-run onboarding chain, the all-files permission
 * request and the ad manager, all on a Robolectric device with no app store and no ad responses.
 * The billing library's singleton and PremiumActivity.billingMode are static and shared across
 * tests, so tearDown resets both after each test. A purchase is simulated by marking a product as
 * bought on that singleton. Main-looper time is moved forward with idle so posted and delayed
 * callbacks run before assertions. Each onboarding screen is built from the exact intent the
 * previous one started, which checks that its extras travel along the chain.
 */
package com.belromex.qute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belromex.qute.ui.BoardActivity;
import com.belromex.qute.ui.MainActivity;
import com.belromex.qute.ui.PermissionsActivity;
import com.belromex.qute.ui.PremiumActivity;
import com.belromex.qute.ui.SocialProofActivity;
import com.caltalia.sdk.Caltalia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import unnamed.AdInitTask;
import unnamed.AdLoadTask;
import unnamed.AdManager;
import unnamed.AdType;
import unnamed.EncryptedPrefs;
import unnamed.RewardDialogListener;

/**
 * Premium offer and purchase (unpaid here), the first-run onboarding chain, the permission
 * request, and ads with consent on a store-less, ad-less device.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    @After
    public void tearDown() {
        // Without this reset a product marked as bought in one test would keep hasPremium true in
        // the next.
        Caltalia.INSTANCE.resetForTest();
        PremiumActivity.billingMode = 0;
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task due by then, delayed posts
     * included.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void premiumOfferPurchaseEndsUnpaidAndPaidShowsOwned() {
        // Settings' menu opens it (as MainActivity's, the scripts list's and the editor's do).
        com.belromex.qute.ui.SettingsActivity settings = Robolectric.buildActivity(com.belromex.qute.ui.SettingsActivity.class).setup().get();
        // A RoboMenuItem carrying only the item id is enough to drive onOptionsItemSelected
        // without inflating the menu.
        settings.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_vip));
        assertEquals(PremiumActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        PremiumActivity activity = Robolectric.buildActivity(PremiumActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PremiumActivity.class)).setup().get();
        // Billing setup reports back on the main looper; 100 ms lets it finish before the button
        // and the mode are checked.
        idle(100);
        assertEquals(View.VISIBLE, activity.purchaseButton.getVisibility());
        assertFalse(PremiumActivity.hasPremium());
        // No Play Store here: billing sets up without Google Play.
        assertEquals(2, PremiumActivity.billingMode);

        // With no store the purchase flow fails: a dialog shows the premium-fail string and
        // premium stays off.
        activity.purchaseButton.performClick();
        idle(100);
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = failed.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.app_premium_fail), message.getText().toString());
        assertFalse(PremiumActivity.hasPremium());

        // Marking the product as bought turns hasPremium on without any store, but the price texts
        // are redrawn only when refreshPrices is called, after which the home tier reads as owned
        // and selectedTier is "qute_corp".
        Caltalia.INSTANCE.setPurchasedForTest("qute_premium");
        assertTrue(PremiumActivity.hasPremium());
        activity.refreshPrices();
        TextView home = activity.findViewById(R.id.text_home_price);
        assertEquals(activity.getString(R.string.app_premium_owned), home.getText().toString());
        assertEquals("qute_corp", activity.selectedTier);
    }

    @Test
    public void firstRunOnboardingChainsToPermissionsThenPremium() {
        BoardActivity board = Robolectric.buildActivity(BoardActivity.class).setup().get();
        // The first screen starts the next one and finishes itself.
        board.nextButton.performClick();
        Intent toProof = shadowOf(board).getNextStartedActivity();
        assertEquals(SocialProofActivity.class.getName(), toProof.getComponent().getClassName());
        assertTrue(board.isFinishing());

        // Built from the started intent, so whatever extras it carries arrive as they would in
        // real navigation.
        SocialProofActivity proof = Robolectric.buildActivity(SocialProofActivity.class, toProof).setup().get();
        proof.continueButton.performClick();
        Intent toPermissions = shadowOf(proof).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), toPermissions.getComponent().getClassName());
        // from_onboarding is the extra that tells the permission screen it is part of the chain;
        // its close behaviour depends on it.
        assertTrue(toPermissions.getBooleanExtra("from_onboarding", false));

        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, toPermissions).setup().get();
        // Closing inside the chain stores the boarding flag as true, starts the premium screen
        // with from_onboarding set again, and finishes.
        permissions.closeButton.performClick();
        assertTrue(EncryptedPrefs.getBooleanPref("boarding", false));
        Intent toPremium = shadowOf(permissions).getNextStartedActivity();
        assertEquals(PremiumActivity.class.getName(), toPremium.getComponent().getClassName());
        assertTrue(toPremium.getBooleanExtra("from_onboarding", false));
        assertTrue(permissions.isFinishing());
    }

    @Test
    public void permissionsAsksForFileAccessAndClosesOnTheAnswer() {
        // Started without from_onboarding, so the screen acts as a plain permission request.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PermissionsActivity.class);
        PermissionsActivity activity = Robolectric.buildActivity(PermissionsActivity.class, start).setup().get();
        // Next asks for all-files access through the system settings page for this package, and
        // the screen stays open while it waits for the answer.
        activity.nextButton.performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, request.getAction());
        assertEquals("package:com.belromex.qute", request.getDataString());
        assertFalse(activity.isFinishing());

        // A RESULT_OK answer to that request closes the screen.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        // Not reached from onboarding: nothing else opens.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void adsAndConsentRunWithoutAnAdAndTheRewardedPathGoesOn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdManager ads = new AdManager(main, main);
        // Both rewarded and open ads are switched on, so both load paths get tried.
        ads.rewardedEnabled = true;
        ads.openAdEnabled = true;
        // Consent as MainActivity asks for it on resume: not required here, so ads may be asked.
        ads.consentInformation = com.google.android.ump.UserMessagingPlatform.getConsentInformation(main);
        ads.consentInformation.requestConsentInfoUpdate(main,
                new com.google.android.ump.ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build(),
                new unnamed.ConsentInfoListener(ads), new unnamed.ConsentErrorListener());
        // canRequestAds is true only once the consent update above has been handled.
        assertTrue(ads.consentInformation.canRequestAds());
        // Both init tasks are run directly on the test thread instead of through a pool, so their
        // effects are in place once the looper is idled; each one is given a load task for open
        // and rewarded ads.
        new AdInitTask((byte) 4, ads, new AdLoadTask(ads, Arrays.asList(AdType.OPEN_AD, AdType.REWARDED), (byte) 0), false).run();
        new AdInitTask((byte) 5, ads, new AdLoadTask(ads, Arrays.asList(AdType.OPEN_AD, AdType.REWARDED), (byte) 1), false).run();
        idle(100);
        // sdkReady and consentReady are static flags set by the init path. No rewarded ad is
        // loaded, yet rewardedAttempts above zero shows that a load was tried.
        assertTrue(AdManager.sdkReady && AdManager.consentReady);
        assertNull(ads.admobRewardedAd);
        assertNull(ads.yandexRewardedAd);
        assertTrue(ads.rewardedAttempts > 0);

        // The rewarded offer before a further tab: no ad comes, so the premium screen opens.
        com.google.android.material.bottomsheet.BottomSheetDialog sheet =
                new com.google.android.material.bottomsheet.BottomSheetDialog(main);
        // Clicking the offer with no rewarded ad loaded starts the premium screen, leaves
        // rewardRequested false, and keeps MainActivity open.
        new RewardDialogListener(ads, sheet, (byte) 0).onClick(null);
        idle(100);
        Intent premium = shadowOf(main).getNextStartedActivity();
        assertEquals(PremiumActivity.class.getName(), premium.getComponent().getClassName());
        assertFalse(ads.rewardRequested);
        assertFalse(main.isFinishing());
    }
}
