package com.belromex.qute.ui;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.belromex.autodafe.AutodafeBridge;
import com.belromex.qute.R;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import java.util.Calendar;
import java.util.Locale;

import unnamed.AboutLinkSpan;
import unnamed.ActivityUtils;
import unnamed.CopyTextListener;

public class About extends BaseActivity implements View.OnClickListener {

	public Button githubButton;

	@Override
	public void onClick(View v) {
        // Only the button is handled; any other view that uses this listener is ignored.
        if (v == githubButton) {
            ActivityUtils.openUrl(this, "https://examplesoft.example/github");
        }
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about);
		ActivityUtils.setupStatusBar(this, findViewById(R.id.root_layout), false);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(false);
		}
		setTitle(getString(R.string.app_name));
		String strApp = getString(R.string.app_name);
		String strVer = "N/A";
		// If the patch lookup throws, the text stays "N/A"; otherwise a patch of 7 gives
		// "v6.0\nBuild: 580, Patch: 7".
		try {
			int patch = AutodafeBridge.patch();
			strVer = "v6.0\nBuild: 580, Patch: " + patch;
		} catch (Exception e) {
		}
		String strShare = String.format(Locale.getDefault(), "%s %s", strApp, strVer);
		SpannableStringBuilder builder = new SpannableStringBuilder(strShare);
		builder.append("\n\nDeveloped by ExampleSoft.\n\n");
		if (!ActivityUtils.isTvMode()) {
			// The start offset is taken before appending, so the span covers only the appended
			// text, and exclusive bounds keep text appended later outside it.
			int start = builder.length();
			builder.append(getString(R.string.app_license));
			Object span = new AboutLinkSpan(this, (byte) 0);
			builder.setSpan(span, start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append("\n\n");
		}

		// Privacy options are linked only when the User Messaging Platform reports them as
		// required, and this holds on TV as well.
		boolean isConsentNecessary = UserMessagingPlatform.getConsentInformation(this).getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
		if (isConsentNecessary) {
			int start = builder.length();
			builder.append(getString(R.string.app_privacy_settings));
			Object span = new AboutLinkSpan(this, (byte) 1);
			builder.setSpan(span, start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append("\n\n");
		}

		// On TV the feedback text is plain, with no mail address and no link.
		if (ActivityUtils.isTvMode()) {
			builder.append(getString(R.string.app_feedback)).append("\n\n");
		} else {
			builder.append(getString(R.string.app_feedback_mail));
			builder.append("\n");
			int start = builder.length();
			builder.append("support@examplesoft.example");
			Object span = new AboutLinkSpan(this, (byte) 2);
			builder.setSpan(span, start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append("\n\n");
		}
		String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		builder.append("ExampleSoft" + " 2016 – " + year + " ©");

		TextView textInfo = findViewById(R.id.text_about);
		textInfo.setText(builder);
		// Long-press copy is set up off TV only and gets the same name and version text as the
		// header.
		if (!ActivityUtils.isTvMode()) {
			String message = String.format(Locale.getDefault(), "%s %s", strApp, strVer);
			textInfo.setOnLongClickListener(new CopyTextListener(this, message));
		}
        // A movement method is set only when a link span exists: off TV that is the license and
        // mail spans, on TV only the privacy span.
        if (!ActivityUtils.isTvMode() || isConsentNecessary) {
            textInfo.setMovementMethod(LinkMovementMethod.getInstance());
        }

		githubButton = findViewById(R.id.button_github);
		githubButton.setOnClickListener(this);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_about, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// The accept item closes the screen; other items go to the base class.
		if (item.getItemId() == R.id.action_about_accept) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
