/*
 * Handles clicks for the editor's search bar when mode is 0, dispatching on the view id to
 * previous, next, replace, replace-all and close. In text mode it edits the Editable directly with
 * the text view's search pattern. In web mode it stores the replacement in webView.pendingLanguage
 * and runs bridge script calls. Single-match results go to editor.searchCallback, while
 * replace-all reports its count through a HistoryStore. Any other mode handles clicks on the
 * syntax-check area.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.belromex.aeview.AETextView;
import com.belromex.aeview.AEView;
import com.belromex.aeview.AEWebView;
import com.belromex.qute.R;
import com.belromex.qute.ui.BashEditor;

import java.util.ArrayList;
import java.util.regex.Matcher;

public final class SearchBarClickListener implements View.OnClickListener {
    public final byte mode;
    public final BashEditor editor;

    public SearchBarClickListener(BashEditor editor, byte mode) {
        this.mode = mode;
        this.editor = editor;
    }

    @Override
    public final void onClick(View v) {
        final ResultCallback callback;
        switch (this.mode) {
            case 0: {
                // The view mode is compared by reference with these two values, and any other mode
                // makes the button do nothing.
                final ViewMode aetext = ViewMode.AEVIEW_MODE_TEXT;
                final ViewMode aeWeb = ViewMode.AEVIEW_MODE_WEB;
                int vid = v.getId();

                if (vid == R.id.btn_search_prev) {
                    final SearchResult r;
                    final BashEditor editor = this.editor;
                    final AEView view = editor.editorView;
                    callback = editor.searchCallback;
                    if (view.mode == aetext) {
                        final AETextView textView = view.textView;
                        // getSelectionStart() can be -1 with no selection, so it is raised to 0.
                        // This call passes false as the second argument, where replace passes
                        // true.
                        r = textView.selectMatch(Math.max(0, textView.getSelectionStart()), false);
                        view.notifyFindResult(r, callback);
                    } else if (view.mode == aeWeb) {
                        view.webView.requestSelection("bridge.findPrevious()", callback);
                    }
                } else if (vid == R.id.btn_search_next) {
                    final BashEditor editor = this.editor;
                    editor.editorView.findNext(editor.searchCallback);
                } else if (vid == R.id.btn_replace) {
                    final BashEditor editor = this.editor;
                    final AEView view = editor.editorView;
                    final String replacement = editor.replaceEdit.getText().toString();
                    callback = editor.searchCallback;
                    if (view.mode == aetext) {
                        final SearchResult r;
                        final AETextView textView = view.textView;
                        final Editable text = textView.getText();
                        // With no pattern or no text, SearchResult(0, 0) is reported instead.
                        if (textView.searchPattern != null && text != null) {
                            textView.config.getClass();
                            final Matcher matcher = textView.searchPattern.matcher(text);
                            // Clamping keeps find(cursor) in range: a selection of -1 becomes 0,
                            // and 50 in a 40-character text becomes 40.
                            int cursor = Math.max(0, textView.getSelectionStart());
                            cursor = Math.min(cursor, text.length());
                            boolean found = matcher.find(cursor);
                            // Wraps around: with no match after the cursor, the search starts
                            // again from the beginning.
                            if (!found) {
                                found = matcher.find(0);
                            }

                            if (found) {
                                final int start = matcher.start();
                                final String repl = replacement != null ? replacement : "";
                                text.replace(start, matcher.end(), repl);
                                // Selection resumes after the inserted text: a match at 10
                                // replaced by "abc" calls selectMatch(13, true), so the next
                                // search does not match inside the replacement.
                                r = textView.selectMatch(start + repl.length(), true);
                            } else {
                                r = new SearchResult(0, 0);
                            }
                        } else {
                            r = new SearchResult(0, 0);
                        }
                        view.notifyFindResult(r, callback);
                    } else if (view.mode == aeWeb) {
                        final AEWebView webView = view.webView;
                        webView.getClass();
                        // The page reads the replacement back through pullPendingSearch(), and a
                        // null replacement is sent as "".
                        webView.pendingLanguage = replacement != null ? replacement : "";
                        webView.requestSelection("bridge.replace(window.AEJSInterface.pullPendingSearch())", callback);
                    }
                } else if (vid == R.id.btn_replace_all) {
                    final BashEditor editor = this.editor;
                    final int flags = BashEditor.FLAG_NONE;
                    final AEView view = editor.editorView;
                    final String replacement = editor.replaceEdit.getText().toString();
                    // Both text mode and web mode report their result to this HistoryStore.
                    final HistoryStore callback1 = new HistoryStore(editor);
                    if (view.mode == aetext) {
                        final AETextView textView = view.textView;
                        final Editable text = textView.getText();
                        int count;
                        if (textView.searchPattern != null && text != null) {
                            textView.config.getClass();
                            final String finalReplacement = replacement != null ? replacement : "";
                            final Matcher matcher = textView.searchPattern.matcher(text);
                            final ArrayList<int[]> ranges = new ArrayList<>();
                            final ArrayList<String> repls = new ArrayList<>();
                            // All matches are collected before any edit, because editing while
                            // matching would change the text the matcher scans.
                            while (matcher.find()) {
                                ranges.add(new int[]{matcher.start(), matcher.end()});
                                repls.add(finalReplacement);
                            }

                            // Batch editing defers view updates until every replacement is made,
                            // and the finally block keeps begin and end paired if a replace
                            // throws. For example, with matches [2,4) and [8,10) and replacement
                            // "xyz", editing [8,10) first leaves [2,4) valid.
                            textView.beginBatchEdit();
                            try {
                                // Replace from the end so earlier offsets stay valid.
                                for (int idx = ranges.size() - 1; idx >= 0; idx--) {
                                    final int[] range = ranges.get(idx);
                                    text.replace(range[0], range[1], repls.get(idx));
                                }
                            } finally {
                                textView.endBatchEdit();
                            }

                            // The count is the number of matches, so it is 0 when nothing matched.
                            count = ranges.size();
                        } else {
                            count = 0;
                        }

                        callback1.onReplaced(count);
                    } else if (view.mode == aeWeb) {
                        final AEWebView webView = view.webView;
                        // A destroyed web view reports 0 replacements without running any script.
                        if (webView.destroyed) {
                            callback1.onReplaced(0);
                        } else {
                            final String repl = replacement != null ? replacement : "";
                            webView.pendingLanguage = repl;
                            // The script yields 0 when the page has no bridge object, and its
                            // result string is passed to a ScriptResultCallback holding the
                            // HistoryStore.
                            webView.evaluateJavascript("window.bridge ? bridge.replaceAll(window.AEJSInterface.pullPendingSearch()) : 0",
                                    new ScriptResultCallback(callback1, (byte) 0));
                        }
                    }
                } else if (vid == R.id.btn_search_close) {
                    final BashEditor editor = this.editor;
                    final int flags = BashEditor.FLAG_NONE;
                    editor.closeSearch();
                }
                break;
            }
            default: {
                final BashEditor editor = this.editor;
                // A positive cursorStart jumps to that line. Otherwise a non-empty checkMessage is
                // shown, and with neither the syntax-check text is hidden.
                final int cs = editor.cursorStart;
                if (cs > 0) {
                    editor.editorView.gotoLine(cs);
                } else if (!TextUtils.isEmpty(editor.checkMessage)) {
                    editor.showSyntaxCheckResult();
                } else {
                    editor.syntaxCheckText.setVisibility(View.GONE);
                }
                break;
            }
        }
    }
}
