/*
 * Confirmation dialog for closing the app: yes stops QuteService and ends the process when the
 * service is marked running, otherwise it just closes the dialog, and cancel closes it.
 */
package com.belromex.qute.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belromex.qute.R;
import com.belromex.qute.service.QuteService;

public class IntentStarter extends BaseActivity implements View.OnClickListener {
    public Button yesButton;
    public Button cancelButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The dialog theme must be set before the window is made (in super.onCreate).
        setTheme(R.style.DialogIntentTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intent_starter);
        yesButton = findViewById(R.id.button_yes);
        yesButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(this);
        TextView title = findViewById(R.id.text_title);
        title.setText(getString(R.string.app_close_app) + "?");
    }

    @Override
    public void onClick(View view) {
        // Any exception raised while handling the click is swallowed, leaving the dialog as it is.
        try {
            if (view == yesButton) {
                boolean running;
                synchronized (QuteService.class) {
                    running = QuteService.running;
                }
                if (running) {
                    stopService(new Intent(this, QuteService.class));
                    // System.exit(0) ends the process right after the stop request, so the
                    // finish() below is reached only when the service was not running.
                    System.exit(0);
                }
                finish();
            }
            if (view == cancelButton) {
                finish();
            }
        } catch (Exception ignore) {
        }
    }
}
