/*
 * Shows a star-rating screen whose rate button appears only once a rating is chosen, or when a
 * saved rating meets FeatureFlags2.minStoreRating. Pressing rate saves the rating, then either
 * opens the store or shows a feedback dialog. A rating at or above the threshold opens the store;
 * a lower one opens the dialog. startRateActivity passes a source string that onCreate logs with
 * the show event. onCreate posts the shared showRunnable after a random delay, onResume posts a
 * RateRunnable on every resume, and onDestroy dismisses any open feedback dialog.
 */
package com.belromex.qute.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belromex.qute.R;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AnalyticsUtils;
import unnamed.ActivityUtils;
import unnamed.IgnoredBackPressedCallback;
import unnamed.BackgroundTask;
import unnamed.BillingHolder;
import unnamed.DialogClickListener;
import unnamed.EncryptedPrefs;
import unnamed.FeatureFlags2;
import unnamed.RateRunnable;
import unnamed.TaskRunner;

/**
 * Rate activity
 */
public class RateActivity extends BaseActivity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {
    public static final AtomicBoolean sOfferShown = new AtomicBoolean(false);
    /**
     * One static task shared by every instance; each onCreate posts this same object again.
     */
    public static final BackgroundTask showRunnable = new BackgroundTask((byte) 20);
    public Button rateButton;
    public ImageButton closeButton;
    public RatingBar ratingBar;
    /**
     * Kept in a field so onDestroy can dismiss it; null until the low-rating branch of onClick
     * builds it.
     */
    public AlertDialog hintDialog;

    @SuppressWarnings("deprecation")
    public static boolean isInAppReviewAvailable(Activity activity) {
        try {
            // Play services reports success as 0; any exception falls through to false.
            boolean ok = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE) == 0;
            if (ok) {
                int clientState = BillingHolder.getState(activity);
                // With Play services present, the billing state must be exactly 2, otherwise the
                // result is false.
                if (clientState != 2) {
                    return false;
                }
            }
            return ok;
        } catch (Exception e) {
            e.getMessage();
        }
        return false;
    }

    /**
     * Returns false without launching when the activity is not alive, and false if startActivity
     * throws; true only after a successful launch.
     */
    public static boolean startRateActivity(Activity activity, String src) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return false;
        }

        Intent intent = new Intent(activity, RateActivity.class);
        // Read back in onCreate under the same key.
        intent.putExtra("rate_source", src);

        try {
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
            return true;
        } catch (Exception e) {
            e.getMessage();
        }
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate);
        ActivityUtils.setupStatusBar(this, findViewById(R.id.root_layout), true);

        rateButton = (Button) findViewById(R.id.button_rate);
        rateButton.setOnClickListener(this);
        // Hidden until a rating exists, so an empty bar cannot be submitted.
        rateButton.setVisibility(View.GONE);

        closeButton = (ImageButton) findViewById(R.id.button_rate_close);
        closeButton.setOnClickListener(this);
        Button laterButton = (Button) findViewById(R.id.button_rate_next);
        laterButton.setVisibility(View.GONE);

        float savedRating = EncryptedPrefs.getInstance().prefs.getFloat("savedRating", 0f);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        // A default of 0 never restores. With a threshold of 4, a saved 4.0 refills the bar and
        // shows the button, while a saved 3.5 leaves both empty.
        if (savedRating > 0f && savedRating >= FeatureFlags2.minStoreRating) {
            ratingBar.setRating(savedRating);
            rateButton.setVisibility(View.VISIBLE);
        }
        // Registered after the restore above, so that setRating call never reaches
        // onRatingChanged.
        ratingBar.setOnRatingBarChangeListener(this);

        IgnoredBackPressedCallback backPressed = new IgnoredBackPressedCallback((byte) 3, true);
        getOnBackPressedDispatcher().addCallback(this, backPressed);

        // Falls back to "menu" when there is no intent or no extra.
        String source = "menu";
        Intent intent = getIntent();
        if (intent != null) {
            String s = intent.getStringExtra("rate_source");
            if (s != null) {
                source = s;
            }
        }
        ActivityUtils.logEvent(AnalyticsUtils.sourceParams(source), "app_rate_show");

        if (ActivityUtils.isSmallScreen(this)) {
            ImageView imageView = (ImageView) findViewById(R.id.image_rate);
            imageView.setVisibility(View.GONE);
        }

        // nextInt(1500) yields 0 to 1499, so the delay is 500 to 1999 ms.
        long delayMs = new Random().nextInt(1500) + 500;

        TaskRunner.postDelayed(showRunnable, delayMs);
    }

    @Override
    public final void onDestroy() {
        if (hintDialog != null) {
            // Dismissing before destruction keeps the dialog window from outliving the activity.
            hintDialog.dismiss();
            hintDialog = null;
        }

        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        ActivityUtils.configureWindow(this);
        // Runs on every resume, including the return from the store.
        TaskRunner.post(new RateRunnable(this, (byte) 0));
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Ignores programmatic changes, so only a user tap shows the button.
        if (!fromUser) {
            return;
        }

        ActivityUtils.logEvent(null, "app_rate_set_rating");
        rateButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // After finish the method continues, but the rate check below cannot also match the same
        // view.
        if (view == closeButton) {
            finish();
        }
        if (view == rateButton) {
            ActivityUtils.logEvent(null, "app_rate");
            final float rating = ratingBar.getRating();
            // Saved before branching, so even a low rating is stored, though onCreate restores it
            // only if it meets the threshold.
            EncryptedPrefs.getInstance().prefs.edit().putFloat("savedRating", rating).apply();
            // With a threshold of 4, a rating of 4.0 goes to the store and 3.5 goes to the
            // feedback dialog.
            if (rating >= FeatureFlags2.minStoreRating) {
                ActivityUtils.openStore(this, ActivityUtils.getInstallerPackage(this));
                EncryptedPrefs.putBooleanPref("offerRate", true);
                // Posted 100 ms after the store launch, with this activity passed in.
                TaskRunner.postDelayed(
                        new RateRunnable(this, (byte) 1),
                        100L
                );
            } else {
                View hintView = View.inflate(this, R.layout.edit_hint, null);

                final EditText hintInput = (EditText) hintView.findViewById(R.id.text_hintname);
                hintInput.setInputType(
                        InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                                | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                hintInput.setMaxLines(5);
                hintInput.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.app_name));
                builder.setMessage(getString(R.string.app_rate_hint));
                // Not cancelable, so only the buttons close it; the null cancel listener just
                // dismisses.
                builder.setCancelable(false);
                builder.setView(hintView);
                // The listener gets the input field so it can read the typed feedback on OK.
                builder.setPositiveButton(getString(R.string.app_ok), new DialogClickListener(this, hintInput, (byte) 3));
                builder.setNegativeButton(getString(R.string.app_cancel), null);
                hintDialog = builder.create();
                // Shows the dialog only while the activity is alive, since showing on a dead
                // activity's window fails.
                if (ActivityUtils.isActivityAlive(this)) {
                    hintDialog.show();
                    TextView hintTextView = (TextView) hintDialog.findViewById(android.R.id.message);
                    if (hintTextView != null) {
                        // Links the message to the input field for accessibility services.
                        hintTextView.setLabelFor(R.id.text_hintname);
                    }
                }
            }
        }
    }
}
