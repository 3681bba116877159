/*
 * Hosts one editor surface at a time inside an inflated container: either the native AETextView
 * wrapped in a ScrollView, or an AEWebView. setMode inflates the matching layout, discarding the
 * other child and shutting down its resources, and records the mode. Most public operations then
 * branch on mode, acting on the text view directly or sending JavaScript calls to a bridge object
 * in the web page. The undo listener and key listener are kept here so they reach whichever child
 * exists. Calls that branch on mode do nothing until setMode has been called.
 */
package com.belromex.aeview;

import android.content.Context;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belromex.qute.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import unnamed.BaseConfig;
import unnamed.EditorConfig;
import unnamed.JsCallback;
import unnamed.ScrollListener;
import unnamed.ScrollRunnable;
import unnamed.SearchResult;
import unnamed.SyntaxStyle;
import unnamed.UndoListener;
import unnamed.ValueObserver;
import unnamed.Util;
import unnamed.ViewMode;
import unnamed.WebConfig;

public class AEView extends LinearLayout {
    /**
     * Kept so each mode switch can inflate a fresh child layout.
     */
    public final LayoutInflater inflater;
    /**
     * Emptied and refilled on every mode switch.
     */
    public final LinearLayout container;
    public ScrollView scrollView;
    public AETextView textView;
    public AEWebView webView;
    public View.OnKeyListener keyListener;
    public UndoListener undoListener;
    /**
     * Null until setMode runs; it decides where each dispatching call goes.
     */
    public ViewMode mode = null;

    /**
     * Both constructors inflate the container layout into this view and keep its inner
     * LinearLayout.
     */
    public AEView(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        LinearLayout container = (LinearLayout)inflater
                .inflate(R.layout.aeview_container, this)
                .findViewById(R.id.aeview_main_layout);
        this.container = container;
    }

    public AEView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        LinearLayout container = (LinearLayout)inflater
                .inflate(R.layout.aeview_container, this)
                .findViewById(R.id.aeview_main_layout);
        this.container = container;
    }

    /**
     * Releases the web view first, then inflates a new text view each time. The stored undo
     * listener is passed on, so a listener set before the switch still applies.
     */
    public final void showTextMode() {
        if (webView != null) {
            webView.release();
            webView = null;
        }

        container.removeAllViews();
        LinearLayout layout = (LinearLayout)inflater
                .inflate(R.layout.aeview_text, container, false);
        container.addView(layout);

        textView = layout.findViewById(R.id.aetextview_main);
        textView.setUndoListener(undoListener);
        ScrollView scrollView = layout.findViewById(R.id.aetextview_scroll);
        scrollView.setOnScrollChangeListener(new ScrollListener(this, scrollView));
        this.scrollView = scrollView;
        mode = ViewMode.AEVIEW_MODE_TEXT;
    }

    /**
     * Example: offset 500 in a 300-character text selects at 300, and negative offsets select at
     * 0. Scrolling uses the selection start the view actually reports.
     */
    public final void selectOffset(int offset) {
        int textLength = textView.length();
        int resolvedOffset = Math.max(0, Math.min(offset, textLength));

        textView.setSelection(resolvedOffset);
        scrollToOffset(textView.getSelectionStart());
    }

    /**
     * A current index of 0 means no match was selected, so scrolling is skipped; the callback is
     * optional.
     */
    public final void notifyFindResult(SearchResult result, ValueObserver callback) {
        if (result.current > 0) {
            scrollToOffset(textView.getSelectionStart());
        }
        if (callback != null) {
            callback.deliver(result);
        }
    }

    /**
     * Shuts down the text view's executor before dropping it. scrollView is cleared, so
     * scrollToOffset returns early in web mode.
     */
    public final void showWebMode() {
        if (textView != null) {
            textView.shutdownExecutor();
            textView = null;
        }

        container.removeAllViews();
        LinearLayout layout = (LinearLayout)inflater
                .inflate(R.layout.aeview_web, container, false);
        LinearProgressIndicator progressBar = layout.findViewById(R.id.aeview_progress);
        ConstraintLayout textProgress = layout.findViewById(R.id.aeview_text_progress_container);
        container.addView(layout);
        webView = layout.findViewById(R.id.aewebview_main);
        webView.setProgressBar(progressBar);
        webView.setTextProgressBar(textProgress);
        webView.setUndoListener(undoListener);

        scrollView = null;
        mode = ViewMode.AEVIEW_MODE_WEB;
    }

    /**
     * The stored key listener sees each key event first, only while this view is enabled;
     * returning true consumes the event.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        boolean intercepted = this.keyListener != null
                && this.isEnabled()
                && this.keyListener.onKey(this, event.getKeyCode(), event);

        return intercepted || super.dispatchKeyEvent(event);
    }

    /**
     * Clears and nulls the two static caches in Util, each under the Util class lock.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        synchronized (Util.class) {
            if (Util.colorCache != null) {
                Util.colorCache.clear();
                Util.colorCache = null;
            }
        }
        synchronized (Util.class) {
            if (Util.languageCache != null) {
                Util.languageCache.clear();
                Util.languageCache = null;
            }
        }
    }

    /**
     * Without a layout yet, a ScrollRunnable carrying the offset is posted to the text view
     * instead. Otherwise the line is placed one third of the way down the viewport. Example: top
     * 0, padding 10, line top 900 and scroll height 600 give 910 - 200 = 710, floored at 0.
     */
    public final void scrollToOffset(int offset) {
        if (scrollView == null || textView == null) {
            return;
        }

        Layout layout = textView.getLayout();
        if (layout == null) {
            textView.post(new ScrollRunnable(this, offset, (byte) 0));
            return;
        }

        int safeOffset = Math.max(0, Math.min(offset, textView.length()));
        int line = layout.getLineForOffset(safeOffset);
        int textTop = textView.getTop() + textView.getTotalPaddingTop();
        int lineTop = textTop + layout.getLineTop(line);
        int targetY = Math.max(0, lineTop - scrollView.getHeight() / 3);

        scrollView.smoothScrollTo(0, targetY);
    }

    /**
     * Kept here instead of being registered on the View, so dispatchKeyEvent can offer it keys
     * from the whole hierarchy.
     */
    @Override
    public void setOnKeyListener(View.OnKeyListener l) {
        this.keyListener = l;
    }

    /**
     * Stored for children created later and forwarded to the ones that exist now.
     */
    public void setOnUndoStateListener(UndoListener listener) {
        undoListener = listener;
        if (textView != null) {
            textView.setUndoListener(listener);
        }
        if (webView != null) {
            webView.setUndoListener(listener);
        }
    }

    /**
     * In web mode the text goes to loadText instead.
     */
    public void setText(CharSequence text) {
        if (mode == ViewMode.AEVIEW_MODE_TEXT) {
            // very large texts are not saved with the view hierarchy state
            textView.setSaveFromParentEnabled(text == null || text.length() < 262144);
            textView.setText(text);
        } else if (mode == ViewMode.AEVIEW_MODE_WEB) {
            webView.loadText(text, null, null);
        }
    }

    public void setTextChanged(boolean b) {
        if (mode == ViewMode.AEVIEW_MODE_TEXT) {
            textView.setTextChanged(b);
        } else if (mode == ViewMode.AEVIEW_MODE_WEB) {
            webView.setTextChanged(b);
        }
    }

    /**
     * Returns null when no mode has been set.
     */
    public BaseConfig getConfig() {
        if (mode == ViewMode.AEVIEW_MODE_TEXT) {
            return textView.getConfig();
        } else if (mode == ViewMode.AEVIEW_MODE_WEB) {
            return webView.getConfig();
        }
        return null;
    }

    /**
     * A config of the other type is copied with copyFrom into a new config of the right type
     * before it is applied.
     */
    public void setConfig(BaseConfig config) {
        if (mode == ViewMode.AEVIEW_MODE_TEXT) {
            if (config instanceof EditorConfig) {
                textView.setConfig((EditorConfig)config);
            } else {
                EditorConfig cfg = new EditorConfig();
                cfg.copyFrom(config);
                textView.setConfig(cfg);
            }
        } else if (mode == ViewMode.AEVIEW_MODE_WEB) {
            if (config instanceof WebConfig) {
                webView.setConfig((WebConfig)config);
            } else {
                WebConfig cfg = new WebConfig();
                cfg.copyFrom(config);
                webView.setConfig(cfg);
            }
        }
    }

    /**
     * Changes the current config in place, then reapplies all of its settings.
     */
    public void setWrapLines(boolean wrap) {
        BaseConfig config = getConfig();
        if (config == null) return;

        config.wrapLines = wrap;
        setConfig(config);
    }

    public void setTextSize(int size) {
        BaseConfig config = getConfig();
        if (config == null) return;

        config.textSize = size;
        setConfig(config);
    }

    /**
     * Only a WebConfig has a gutter; in text mode this returns without changes.
     */
    public void setShowGutter(boolean show) {
        BaseConfig config = getConfig();
        if (!(config instanceof WebConfig)) return;

        WebConfig webConfig = (WebConfig)config;
        webConfig.showGutter = show;
        setConfig(config);
    }


    /**
     * In web mode the page is told only once it has loaded. The current file name, or an empty
     * string, is stored as pendingFile for the page to pull through the JavaScript interface.
     */
    public void setSyntax(SyntaxStyle syntax) {
        if (mode == ViewMode.AEVIEW_MODE_TEXT) {
            textView.setSyntax(syntax);
            textView.scheduleHighlight();
        } else if (mode == ViewMode.AEVIEW_MODE_WEB) {
            webView.setSyntax(syntax.name);
            if (webView.pageLoaded) {
                String syntaxMode = webView.resolveMode();
                String highlightFile = webView.currentFile;
                webView.pendingFile = highlightFile == null ? "" : highlightFile;
                webView.evaluateJavascript("if(window.bridge) {   bridge.applySyntax(true, '" + syntaxMode
                        + "', window.AEJSInterface.pullPendingHighlightFile()); }", null);
            }
        }
    }

    /**
     * Searching from the selection end steps past the current match on repeated calls; max turns a
     * -1 selection into 0.
     */
    public final void findNext(ValueObserver find) {
        if (mode == ViewMode.AEVIEW_MODE_TEXT) {
            SearchResult result = textView.selectMatch(Math.max(0, textView.getSelectionEnd()), true);
            this.notifyFindResult(result, find);
        } else if (mode == ViewMode.AEVIEW_MODE_WEB) {
            webView.requestSelection("bridge.findNext()", find);
        }
    }

    public final void gotoLine(int line) {
        if (mode == ViewMode.AEVIEW_MODE_TEXT) {
            Editable text = textView.getText();
            int current = 1;
            int pos = 0;
            if (text != null) {
                while (current < line) {
                    int newline = TextUtils.indexOf(text, '\n', pos);
                    if (newline < 0) break;
                    pos = newline + 1;
                    ++current;
                }
            }
            selectOffset(pos);
        } else if (mode == ViewMode.AEVIEW_MODE_WEB) {
            webView.evaluateJavascript("if(window.bridge) { bridge.gotoLine(" + line + "); }", null);
        }
    }

    public final void getText(ValueObserver callback) {
        if (mode == ViewMode.AEVIEW_MODE_TEXT) {
            // The text mode answers at once on the calling thread.
            Editable text = textView.getText();
            String result = text != null ? text.toString() : "";
            callback.deliver(result);
        } else if (mode == ViewMode.AEVIEW_MODE_WEB) {
            // A released page cannot answer, so the text it last handed over is returned
            // synchronously. Otherwise the callback runs later through JavaScript.
            if (webView.destroyed) {
                callback.deliver(webView.textBuffer != null ? webView.textBuffer : "");
                return;
            }
            webView.evaluateJavascript("window.AEJSInterface.getInput(bridge.getText());",
                    new JsCallback(webView, callback));
        }
    }

    /**
     * Setting the current mode again does nothing. If building the web mode throws, the text mode
     * is shown instead.
     */
    public void setMode(ViewMode mode) {
        if (this.mode == mode) {
            return;
        }
        this.mode = mode;
        if (this.mode == ViewMode.AEVIEW_MODE_WEB) {
            try {
                showWebMode();
            } catch (Exception e) {
                showTextMode();
            }
        } else {
            showTextMode();
        }
    }
}
