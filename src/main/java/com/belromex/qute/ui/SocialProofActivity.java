/*
 * Shows the onboarding screen that comes before the permissions screen. The continue button opens
 * PermissionsActivity, marked as coming from onboarding, logs an event and finishes this screen.
 * Back presses are routed to an IgnoredBackPressedCallback, and the image gets a layout listener
 * built from half its configured size.
 */
package com.belromex.qute.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.belromex.qute.R;

import unnamed.ActivityUtils;
import unnamed.IgnoredBackPressedCallback;
import unnamed.LayoutChangeListener;
import unnamed.ResumeTask;
import unnamed.TaskRunner;

public class SocialProofActivity extends BaseActivity implements View.OnClickListener {

    public Button continueButton;

    @Override
    public void onClick(View v) {
        if (v == continueButton) {
            // The isFinishing check stops a second tap from starting PermissionsActivity again
            // once finish has been called.
            if (!isFinishing()) {
                continueButton.performHapticFeedback(ActivityUtils.PLATFORM_FLAGS);
                Intent intent = new Intent(this, PermissionsActivity.class);
                // The from_onboarding extra tells the permissions screen which flow opened it.
                intent.putExtra("from_onboarding", true);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.no_animation);
                ActivityUtils.logEvent(null, "app_board2_rate");
                finish();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_proof);

        View rootLayout = findViewById(R.id.root_layout);
        ActivityUtils.setupStatusBar(this, rootLayout, true);

        continueButton = findViewById(R.id.button_sp_continue);
        continueButton.setOnClickListener(this);

        int imageSize = getResources().getDimensionPixelSize(R.dimen.screen_image_size);
        // The radius is half the image dimension; for example, a 200 px image gives a radius of
        // 100 px.
        int targetRadius = imageSize / 2;

        ImageView imageSp = findViewById(R.id.image_sp);
        imageSp.addOnLayoutChangeListener(new LayoutChangeListener(targetRadius));

        IgnoredBackPressedCallback backCallback = new IgnoredBackPressedCallback((byte) 4, true);
        // Registering with this activity as lifecycle owner ties the callback to the activity's
        // lifecycle.
        getOnBackPressedDispatcher().addCallback(this, backCallback);
        // savedInstanceState is null only on a fresh start, so a recreation such as rotation does
        // not log the show event again.
        if (savedInstanceState == null) {
            ActivityUtils.logEvent(null, "app_board2_rate_show");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        ActivityUtils.configureWindow(this);
        // Each resume hands a new ResumeTask with code 8 to TaskRunner.execute, after
        // configureWindow has run.
        TaskRunner.execute(new ResumeTask(this, (byte) 8));
    }
}
