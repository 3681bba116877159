/*
 * Shows the first onboarding screen. The next button moves on to SocialProofActivity and closes
 * this one, and an underlined button opens the licence agreement web page. It also registers a
 * back callback, logs a show event only on a fresh start, and schedules background work after a
 * random delay.
 */
package com.belromex.qute.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belromex.qute.R;

import java.util.Random;

import unnamed.ActivityUtils;
import unnamed.IgnoredBackPressedCallback;
import unnamed.BackgroundTask;
import unnamed.ResumeTask;
import unnamed.TaskRunner;

public class BoardActivity extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;
    public Button nextButton, eulaButton;

    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            // Skips taps that arrive while the activity is already finishing, so a double tap does
            // not start the next screen twice.
            if (isFinishing()) return;
            nextButton.performHapticFeedback(ActivityUtils.PLATFORM_FLAGS);
            Intent intent = new Intent(BoardActivity.this, SocialProofActivity.class);
            startActivity(intent);
            // The pending transition must directly follow startActivity to apply to it; finish
            // then takes this screen off the back stack.
            BoardActivity.this.overridePendingTransition(R.anim.slide_in, R.anim.no_animation);
            ActivityUtils.logEvent(null, "app_board1_agree");
            finish();
        }
        if (v == eulaButton) {
            ActivityUtils.openUrl(this, "https://examplesoft.example/eula");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.boarding);

        ActivityUtils.setupStatusBar(this, findViewById(R.id.root_layout), true);

        nextButton = findViewById(R.id.button_board_next);
        nextButton.setOnClickListener(this);

        eulaButton = findViewById(R.id.button_board_eula);
        eulaButton.setPaintFlags(eulaButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        eulaButton.setOnClickListener(this);

        if (ActivityUtils.isSmallScreen(this)) {
            findViewById(R.id.image_board).setVisibility(View.GONE);
        }

        // Registered with this activity as lifecycle owner, so the dispatcher drops it when the
        // activity is destroyed.
        IgnoredBackPressedCallback callback = new IgnoredBackPressedCallback((byte) 0, true);
        getOnBackPressedDispatcher().addCallback(this, callback);

        // Null only on a fresh start, so a recreation such as a rotation does not log the show
        // event again.
        if (savedInstanceState == null) {
            ActivityUtils.logEvent(null, "app_board1_agree_show");
        }

        BackgroundTask t = new BackgroundTask((byte) 9);
        // nextInt(1000) gives 0 to 999, so the delay runs from 500 to 1499 ms.
        TaskRunner.postDelayed(t, new Random().nextInt(1000) + 500);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Window setup is redone on every resume, not only at creation.
        ActivityUtils.configureWindow(this);
        TaskRunner.post(new ResumeTask(this, (byte) 11));
    }
}
