package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import android.app.Activity;
import android.view.View;

import com.belromex.qute.R;
import com.belromex.qute.ui.BashEditor;
import com.belromex.qute.ui.ScriptsActivity;
import com.belromex.qute.ui.HelpCommands;
import com.belromex.qute.ui.RateActivity;

import java.util.ArrayList;

/**
 * Dialog button actions. Kind 1: "Run" in a command's help dialog hands the command back to the
 * terminal. Kind 3: "OK" in the rate screen's feedback dialog sends the typed text to the support
 * address and closes the rate screen.
 * For BashEditor (two-argument constructor): kind 0 hides the syntax-check bar; kind 1 saves and
 * leaves once the file is written; kind 2 leaves without saving.
 * Kind 4 (a button of a terminal's DialogBuilder): clears the command history and closes the
 * picker.
 * For ScriptsActivity:
 * kind 4 (ScriptsActivity, value: the selected entries): "Yes" in the remove dialog. Each
 * script's file is deleted first, then its entry (so the list's loader cannot take the file back
 * as a new script), and its home-screen shortcut is disabled.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener, View.OnClickListener {
    public final byte kind;
    public final Object owner;
    public final Object value;

    public DialogClickListener(Object owner, byte kind) {
        this(owner, null, kind);
    }

    public DialogClickListener(Object owner, Object value, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (owner instanceof BashEditor) {
            onEditorClick((BashEditor) owner);
            return;
        }
        switch (kind) {
            case 1:
                ((HelpCommands) owner).sendCommandResult((String) value);
                return;
            case 3: {
                RateActivity activity = (RateActivity) owner;
                String text = ((EditText) value).getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    Bundle params = new Bundle();
                    params.putFloat("rating", activity.ratingBar.getRating());
                    ActivityUtils.logEvent(params, "app_rate_feedback");
                    try {
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@examplesoft.example"));
                        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_rate_feedback_subject));
                        intent.putExtra(Intent.EXTRA_TEXT, text);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.show(activity.getString(R.string.app_error));
                    }
                }
                ToastUtils.show(activity.getString(R.string.app_rate_thanks));
                activity.finish();
                return;
            }
            case 4: {
                ScriptsActivity activity = (ScriptsActivity) owner;
                ScriptListAdapter adapter = activity.adapter;
                ActivityUtils.logEvent(null, "app_script_batch_remove");
                for (Object object : (ArrayList) value) {
                    ScriptEntry item = (ScriptEntry) object;
                    try {
                        ScriptsActivity.deleteScript(item.command);
                    } catch (Exception ignored) {
                    }
                    if (adapter != null) {
                        adapter.deleteItem(item);
                    }
                    ActivityUtils.removeShortcut(item.command.name);
                }
                activity.stopEditMode();
                activity.updateEmptyState();
                return;
            }
            default:
        }
    }

    private void onEditorClick(BashEditor editor) {
        switch (kind) {
            case 0:
                editor.syntaxCheckText.setVisibility(View.GONE);
                return;
            case 1:
                // The file is written on a worker thread; SaveTextCallback closes the editor once
                // it is saved, so a failed save keeps the text on screen.
                editor.exitAfterSave = true;
                editor.saveScript(false, false);
                return;
            case 2:
                editor.setResult(Activity.RESULT_CANCELED);
                editor.finish();
                return;
            default:
        }
    }

    @Override
    public final void onClick(View view) {
        if (kind == 4) {
            DialogBuilder builder = (DialogBuilder) owner;
            TerminalFragment.cmdHistory.clear();
            builder.fragment.qSettings.saveList("app_qs_history", TerminalFragment.cmdHistory);
            builder.fragment.updateSuggestions();
            ((androidx.appcompat.app.AlertDialog) builder.dialog).dismiss();
        }
    }
}
