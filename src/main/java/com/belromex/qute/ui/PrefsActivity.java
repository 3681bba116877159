/*
 * Shows and edits the app's preferences, read and written through Utils. Six check boxes are each
 * set from a stored boolean and get their own change listener. Three text fields hold the shebang
 * shell path, the initial directory and the environment. Those fields are stored only by the Save
 * menu item, except the directory, which is also stored as soon as a folder is picked in
 * FolderDialog. Home and Back finish without storing the text fields.
 */
package com.belromex.qute.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.belromex.qute.R;
import com.belromex.qute.shell.Shell;
import com.belromex.qute.utils.Utils;

public class PrefsActivity extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Kept as fields because the Save item and onActivityResult read them after onCreate.
	 */
	private EditText envEdit, dirEdit, shPathEdit;
	private Button expButton;

	// Asks whether to restart the app so that a changed setting takes effect
	void showRestartDialog() {
		// Yes hands control to RestartAppListener; Later has no listener and just closes the
		// dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage(getString(R.string.app_def_restart));
		builder.setPositiveButton(getString(R.string.app_yes), new RestartAppListener(this));
		builder.setNegativeButton(getString(R.string.app_later), null);
		builder.create().show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.prefs_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.action_about:
				Intent aboutIntent = new Intent(this, About.class);
				startActivity(aboutIntent);
				break;
			case R.id.action_save:
				// The three text fields are stored as typed, an empty one included, and the screen
				// closes.
				Utils.putString(this, "sh_path", shPathEdit.getText().toString());
				Utils.putString(this, "dir", dirEdit.getText().toString());
				Utils.putString(this, "env", envEdit.getText().toString());
				finish();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = this.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setDisplayShowCustomEnabled(true);
		}
		setContentView(R.layout.prefs);

		// Hide keyboard:
		CheckBox hideCheckBox = (CheckBox) findViewById(R.id.checkbox_hide);
		// Each check box is null-checked, so a layout without it skips that setting.
		if (hideCheckBox != null) {
			hideCheckBox.setChecked(Utils.getBoolean(this, "hide_keyboard", false));
			hideCheckBox.setOnCheckedChangeListener(new HideKeyboardListener(this));
		}

		// Smart hints (on-screen):
		CheckBox hintCheckBox = (CheckBox) findViewById(R.id.checkbox_smart_hints);
		if (hintCheckBox != null) {
			hintCheckBox.setChecked(Utils.getBoolean(this, "smart_hints", true));
			hintCheckBox.setOnCheckedChangeListener(new SmartHintsListener(this));
		}

		// Syntax highlighting:
		CheckBox syntaxCheckBox = (CheckBox) findViewById(R.id.checkbox_syntax);
		if (syntaxCheckBox != null) {
			syntaxCheckBox.setChecked(Utils.getBoolean(this, "syntax", true));
			syntaxCheckBox.setOnCheckedChangeListener(new SyntaxListener(this));
		}

		// Emulate CD:
		CheckBox emulateCdCheckBox = (CheckBox) findViewById(R.id.checkbox_cd);
		if (emulateCdCheckBox != null) {
			emulateCdCheckBox.setChecked(Utils.getBoolean(this, "emulate_cd", true));
			emulateCdCheckBox.setOnCheckedChangeListener(new EmulateCdListener(this));
		}

		// Light theme:
		CheckBox themeCheckBox = (CheckBox) findViewById(R.id.checkbox_light_term);
		if (themeCheckBox != null) {
			themeCheckBox.setChecked(Utils.getBoolean(this, "light_theme", false));
			themeCheckBox.setOnCheckedChangeListener(new LightThemeListener(this));
		}

		// Use English:
		CheckBox protoCheckBox = (CheckBox) findViewById(R.id.use_english);
		if (protoCheckBox != null) {
			protoCheckBox.setChecked(Utils.getBoolean(this, "use_english", false));
			protoCheckBox.setOnCheckedChangeListener(new EnglishListener(this));
		}

		// (.sh) shebang path
		shPathEdit = (EditText) findViewById(R.id.edit_sh);
		// When nothing is stored, the field shows the platform default shell.
		String sysSh = Shell.defaultShell();
		String shPath = Utils.getString(this, "sh_path");
		if (TextUtils.isEmpty(shPath)) shPath = sysSh; // fallback
		String hint = sysSh;
		// The hint is the default shell cut at its first space, e.g. "/system/bin/sh -l" gives
		// "/system/bin/sh".
		int index = sysSh.indexOf(" ");
		if (index > 0) hint = sysSh.substring(0, index);
		shPathEdit.setText(shPath);
		shPathEdit.setHint(hint);

		// Environment and intial path:
		envEdit = (EditText) findViewById(R.id.edit_env);
		dirEdit = (EditText) findViewById(R.id.edit_dir);
		dirEdit.setText(Utils.getString(this, "dir"));
		envEdit.setText(Utils.getString(this, "env"));
		expButton = (Button) findViewById(R.id.button_exp);
		if (expButton != null) {
			// Only this button is registered, and onClick checks for it.
			expButton.setOnClickListener(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 404 comes from onClick; the picked folder is stored at once, not only on
		// Save.
		if (requestCode == 404 && resultCode == RESULT_OK) {
			dirEdit.setText(data.getStringExtra("qute_path"));
			Utils.putString(this, "dir", dirEdit.getText().toString());
		}
	}

	@Override
	public void onClick(View v) {
		// Compared by identity, since expButton is the only view this listener is set on.
		if (v == expButton) {
			Intent intent = new Intent(this, FolderDialog.class);
			startActivityForResult(intent, 404);
		}
	}

	@Override
	public void onBackPressed() {
		// Leaves without storing the text fields.
		finish();
	}
}
