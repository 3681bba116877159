package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.belromex.qute.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

/**
 * Deferred steps of a TerminalFragment. Kind 0: after a scroll, decides again whether the output
 * is at its end (auto-scroll on) or not. Kind 1: scrolls the output to its end. Kind 2: the smart
 * hint for the typed command (DispatchTask kind 8 on the tab's worker). Kind 3 (worker): hands the
 * known binaries, when found yet, to the suggestions (ConfigLauncher kind 19). Kind 4: opens the soft keyboard
 * for the input.
 */
public final class DelayedAction implements Runnable {
    public final TerminalFragment fragment;
    public final byte kind;

    public DelayedAction(TerminalFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    /** The output is scrolled to (within a line of) its end. */
    public static boolean isAtEnd(TerminalFragment fragment) {
        if (fragment.outScroll == null || fragment.outText == null) {
            return true;
        }
        int bottom = fragment.outScroll.getScrollY() + fragment.outScroll.getHeight();
        int slack = fragment.outText.getLineHeight();
        return bottom + slack >= fragment.outText.getBottom();
    }

    @Override
    public final void run() {
        TerminalFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                fragment.autoScroll = isAtEnd(fragment);
                fragment.updateScrollButton();
                return;
            case 1:
                if (fragment.outScroll != null && fragment.outText != null) {
                    fragment.outScroll.scrollTo(0, fragment.outText.getBottom());
                }
                return;
            case 2: {
                if (!fragment.autoSuggest || fragment.cmdText == null || fragment.uiHandler == null
                        || fragment.commandRunning) {
                    return;
                }
                String input = fragment.cmdText.getText().toString();
                if (TextUtils.isEmpty(input.trim())) {
                    new ConfigLauncher((byte) 18, fragment, "", false).run();
                    return;
                }
                fragment.commandRunning = true;
                try {
                    fragment.uiHandler.execute(new DispatchTask(this, fragment.cmdText.getSelectionStart(), input, (byte) 8));
                } catch (Exception e) {
                    fragment.commandRunning = false;
                }
                return;
            }
            case 3: {
                // BackgroundTask 3 fills App.cacheMap at app start; until then updateSuggestions
                // adds the binaries itself once they are known.
                if (App.cacheMap == null) {
                    return;
                }
                ArrayList keys = new ArrayList(App.cacheMap.keySet());
                Collections.sort(keys);
                fragment.postTask(new ConfigLauncher((byte) 19, this, new LinkedList(keys), false));
                return;
            }
            case 4: {
                View input = fragment.cmdText;
                if (input != null) {
                    InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
                return;
            }
            default:
                return;
        }
    }
}
