/*
 * Edits a shell script in one of two modes chosen in onCreate. A SEND or VIEW intent starts share
 * mode, which takes text from the intent's text extra or loads the intent's file on a worker
 * thread. Any other intent starts list mode, which fills the name, boot and link fields from the
 * caller's extras. In list mode Save and Run return the values to the caller with the script's
 * newlines turned into semicolons; in share mode they write a file on a new thread or start
 * MainActivity to run the script. savedText is the baseline that confirmExit compares with the
 * editor before leaving.
 */
package com.belromex.qute.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.qute.R;
import com.belromex.qute.shell.Shell;
import com.belromex.qute.utils.SyntaxHighlighter;
import com.belromex.qute.utils.Utils;

/**
 * Editor for a shell script, opened from the script list or with shared text or a file.
 */
public class BashEditActivity extends AppCompatActivity implements TextWatcher {
	private boolean fromShare = false, syntaxHighlight = false;
	/**
	 * When true, afterTextChanged leaves the text unhighlighted; nothing in this class sets it.
	 */
	boolean suppressTextWatch = false;
	/**
	 * Text of the last change seen by afterTextChanged, so the same text is not highlighted twice.
	 */
	private String lastText = "";
	private LinearLayout scriptLayout;
	private CheckBox bootCheckBox, linkCheckBox;
	EditText nameEdit, scriptEdit;
	/**
	 * Text as last loaded or saved; only the script text is tracked, so edits to the name or check
	 * boxes alone never prompt on exit.
	 */
	String savedText = "";
	/**
	 * Re-entry guard: setText inside afterTextChanged fires the watcher again, and this flag stops
	 * that nested call from formatting.
	 */
	private boolean isFormatting = false;
	private Uri fileUri;
	/**
	 * Stays -1 for a new script or in share mode; it is sent back unchanged as qute_edit_id.
	 */
	private int editId = -1;

	/**
	 * Runs of newlines become one semicolon, then repeated semicolons collapse, e.g. "ls;\n\ncd
	 * /\n" gives "ls;;cd /;" and then "ls;cd /;".
	 */
	private static String joinLines(String script) {
		return script.replaceAll("(\n+)", ";").replaceAll(";+", ";");
	}

	/**
	 * Asks Yes, Cancel or No only when the editor differs from savedText; Cancel has no listener,
	 * so the dialog just closes and editing goes on.
	 */
	private void confirmExit() {
		if (!savedText.equals(scriptEdit.getText().toString())) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
			builder.setTitle(getString(R.string.app_name));
			builder.setMessage(getString(R.string.app_script_save));
			builder.setCancelable(false);
			builder.setPositiveButton(getString(R.string.app_yes), new SaveAndExitListener(this));
			builder.setNeutralButton(getString(R.string.app_cancel), null);
			builder.setNegativeButton(getString(R.string.app_no), new DiscardAndExitListener(this));
			AlertDialog confirmDialog = builder.create();
			confirmDialog.show();
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	/**
	 * Places the cursor after the last character of the field.
	 */
	private static void focusAtEnd(EditText edit) {
		edit.requestFocus();
		edit.setSelection(edit.getText().length());
	}

	/**
	 * Returns at once; the FileSaver runs on its own thread, so the write may finish after this
	 * activity has moved on.
	 */
	private void saveScript(String filePath, String script) {
		new Thread(new FileSaver(this, filePath, script)).start();
	}

	/**
	 * runAll is false for Save and true for Run, and the caller receives it as qute_now.
	 */
	private void returnResult(boolean runAll) {
		Intent intent = new Intent();
		intent.putExtra("qute_edit_id", editId);
		intent.putExtra("qute_name", nameEdit.getText().toString());
		intent.putExtra("qute_cmd", joinLines(scriptEdit.getText().toString()));
		intent.putExtra("qute_boot", bootCheckBox.isChecked());
		intent.putExtra("qute_link", linkCheckBox.isChecked());
		intent.putExtra("qute_now", runAll);

		// Return to caller:
		setResult(RESULT_OK, intent);
		// Closes the editor right after the result is set, so the caller's onActivityResult gets
		// these extras.
		finish();
	}

	// ---------------------------------------+
	//  interface TextWatcher implementation  |
	// ---------------------------------------+

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Skips highlighting when the "syntax" preference read in onCreate is off.
		if (syntaxHighlight) {
			String script = s.toString();
			// Empty text, suppressed watching and text identical to the last pass are all left
			// alone.
			if (!TextUtils.isEmpty(script) && !suppressTextWatch && !script.equals(lastText)) {
				if (!isFormatting) {
					isFormatting = true;

					// Remember where the cursor was
					int cursorPos = scriptEdit.getSelectionStart();

					// Make changes
					CharSequence formatted = SyntaxHighlighter.highlight(script);
					// Replacing the whole text moves the cursor to the start and re-enters this
					// method; the next line puts the cursor back.
					scriptEdit.setText(formatted, TextView.BufferType.SPANNABLE);

					// Restore where the cursor was
					scriptEdit.setSelection(cursorPos);

					isFormatting = false;
				}
				// Recorded even during a nested call, so the outer pass and any later identical
				// text are skipped.
				lastText = script;
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.script_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Home behaves like Back, asking before unsaved changes are lost.
				confirmExit();
				break;
			case R.id.action_script_save:
				// Updated first so that a later exit sees no unsaved change.
				savedText = scriptEdit.getText().toString();
				if (fromShare) {
					if (fileUri != null) {
						// A file opened by VIEW is written back to its own path.
						saveScript(fileUri.getPath(), scriptEdit.getText().toString());
					} else {
						Intent fileIntent = new Intent(this, FolderDialog.class);
						fileIntent.putExtra("qute_title", getString(R.string.app_save_file));
						// Shared text has no file yet, so a folder is picked; request code 404 is
						// handled in onActivityResult.
						startActivityForResult(fileIntent, 404);
					}
				} else {
					returnResult(false);
				}
				break;
			case R.id.action_script_run:
				savedText = scriptEdit.getText().toString();
				if (fromShare) {
					// The script runs even without a file; it is only saved when there is a path.
					String filePath = fileUri != null ? fileUri.getPath() : null;
					String script = scriptEdit.getText().toString();
					if (filePath != null) {
						saveScript(filePath, script);
					}
					// Save the file if there is one, then let MainActivity run the script
					Intent intent = new Intent(this, MainActivity.class);
					intent.putExtra("qute_cmd", joinLines(script));
					intent.putExtra("qute_now", true);
					startActivity(intent);
				} else {
					returnResult(true);
				}
				break;
			// Saves to a picked folder in either mode, using the name field as the file name.
			case R.id.action_script_file:
				Intent intent = new Intent(this, FolderDialog.class);
				intent.putExtra("qute_title", getString(R.string.app_save_file));
				startActivityForResult(intent, 404);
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
		setContentView(R.layout.script_form);

		// Highlighting defaults to on when the preference was never stored.
		syntaxHighlight = Utils.getBoolean(this, "syntax", true);

		scriptLayout = (LinearLayout) findViewById(R.id.main_script_layout);
		bootCheckBox = (CheckBox) findViewById(R.id.checkbox_boot);
		linkCheckBox = (CheckBox) findViewById(R.id.checkbox_link);
		nameEdit = (EditText) findViewById(R.id.edit_command_name);
		if (nameEdit != null) {
			nameEdit.setSelectAllOnFocus(true);
		}
		scriptEdit = (EditText) findViewById(R.id.text_script);
		if (scriptEdit != null) {
			scriptEdit.addTextChangedListener(this);
			scriptEdit.setOnKeyListener(new ScriptKeyListener(this));
		}

		Intent srcIntent = getIntent();
		if (srcIntent != null) {
			// A null action matches neither constant, so a plain start falls through to list mode.
			if (Intent.ACTION_SEND.equalsIgnoreCase(srcIntent.getAction()) ||
					Intent.ACTION_VIEW.equalsIgnoreCase(srcIntent.getAction())) {

				fromShare = true;

				CharSequence sharedText = srcIntent.getCharSequenceExtra(Intent.EXTRA_TEXT);
				// getStringExtra yields null when the extra is a non-String CharSequence, so the
				// CharSequence read above serves as a fallback.
				String shareedString = srcIntent.getStringExtra(Intent.EXTRA_TEXT);

				if (!TextUtils.isEmpty(shareedString)) {
					savedText = shareedString;
					scriptEdit.setText(shareedString, TextView.BufferType.SPANNABLE);
					focusAtEnd(scriptEdit);
				} else if (!TextUtils.isEmpty(sharedText)) {
					// the shared text may come only as a CharSequence
					savedText = sharedText.toString();
					scriptEdit.setText(sharedText, TextView.BufferType.SPANNABLE);
					focusAtEnd(scriptEdit);
				} else {
					// we need to read the file
					fileUri = srcIntent.getData();
					if (fileUri != null && !TextUtils.isEmpty(fileUri.getPath())) {
						new Thread(new FileLoader(this, fileUri)).start();
					} else {
						Utils.showMessage(this, getString(R.string.app_error));
					}
				}
			} else {
				//get params passed by call intent
				editId = srcIntent.getIntExtra("qute_edit_id", -1);
				bootCheckBox.setChecked(srcIntent.getBooleanExtra("qute_boot", false));
				linkCheckBox.setChecked(srcIntent.getBooleanExtra("qute_link", false));
				nameEdit.setText(srcIntent.getStringExtra("qute_name"));
				String script = srcIntent.getStringExtra("qute_cmd");
				if (TextUtils.isEmpty(script)) {
					// Builds a default shebang from the stored shell path or the platform default,
					// cut at the first space: "/system/bin/sh -x" gives "#!/system/bin/sh\n".
					String shPath = Utils.getString(this, "sh_path").trim();
					if (TextUtils.isEmpty(shPath)) shPath = Shell.defaultShell();
					int index = shPath.indexOf(" ");
					script = String.format("#!%s\n", (index > 0 ? shPath.substring(0, index) : shPath));
				}
				savedText = script;
				scriptEdit.setText(script, TextView.BufferType.SPANNABLE);
				// A new script needs a name first; an existing one opens at the end of its text.
				if (editId == -1) {
					focusAtEnd(nameEdit);
				} else {
					focusAtEnd(scriptEdit);
				}
				// Opens the soft keyboard in list mode only.
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		int white = ContextCompat.getColor(this, R.color.color_white);
		int black = ContextCompat.getColor(this, R.color.color_black);

		// Applied in onResume, so a theme changed in the preferences shows when the user returns
		// here.
		if (Utils.getBoolean(this, "light_theme", false)) {
			scriptLayout.setBackgroundColor(white);
			bootCheckBox.setTextColor(black);
			linkCheckBox.setTextColor(black);
			nameEdit.setTextColor(black);
			scriptEdit.setTextColor(black);
		} else {
			scriptLayout.setBackgroundColor(black);
			bootCheckBox.setTextColor(white);
			linkCheckBox.setTextColor(white);
			nameEdit.setTextColor(white);
			scriptEdit.setTextColor(white);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 404 && resultCode == RESULT_OK) {
			String newPath = data.getStringExtra("qute_path");
			// The picked folder and the name field give the path, e.g. "/sdcard" and "test" give
			// "/sdcard/test.sh".
			String filePath = String.format("%s/%s.sh", newPath, nameEdit.getText().toString());
			saveScript(filePath, scriptEdit.getText().toString());
		}
	}

	@Override
	public void onBackPressed() {
		// Back uses the same unsaved-change check as Home.
		confirmExit();
	}
}
