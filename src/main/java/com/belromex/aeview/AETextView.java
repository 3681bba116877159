/*
 * Provides a plain-text editor view built on AppCompatEditText that tracks edits, undo and redo
 * availability, search selection, and syntax-highlight scheduling. Each text change bumps
 * changeCounter, marks textDirty and re-posts a debounced runnable on a main-thread Handler.
 * cancelHighlight, scheduleHighlight and onWindowVisibilityChanged post or remove three
 * DelayedRunnables, and a single-thread executor is kept for highlight work. Memory-trim callbacks
 * strip all character spans and set needsRestore, so the next time the window becomes visible a
 * restore runnable is posted. Saved state holds only the text and selection.
 */
package com.belromex.aeview;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.util.AttributeSet;
import android.view.AbsSavedState;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.belromex.qute.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.DelayedRunnable;
import unnamed.EditorConfig;
import unnamed.EditorStateListener;
import unnamed.Highlighter;
import unnamed.Range;
import unnamed.SearchResult;
import unnamed.SyntaxStyle;
import unnamed.TextViewHelper;
import unnamed.UndoListener;

public class AETextView extends AppCompatEditText
        implements TextWatcher, ComponentCallbacks2 {
    public EditorConfig config;
    public UndoListener undoListener;
    public Highlighter syntax;
    /**
     * Read by selectMatch for both selecting and counting; while null, every search returns a 0 of
     * 0 result and leaves the selection alone.
     */
    public Pattern searchPattern;

    /**
     * Each edit removes and re-posts textChangeRunnable with this delay, so continuous typing
     * keeps pushing it back until 500 ms pass without a change.
     */
    private static final int HIGHLIGHT_DEBOUNCE_DELAY_MS = 500;

    /**
     * Incremented on every text change in afterTextChanged and on every cancelHighlight call.
     */
    public final AtomicInteger changeCounter = new AtomicInteger(0);
    /**
     * Starts unbounded and is replaced by config.computeLineLimit() in setConfig.
     */
    public int lineLimit;
    /**
     * Nothing in this class assigns these; getVisibleBounds reads them as the viewport's pixel top
     * and height.
     */
    public int scrollY;
    public int visibleHeight;
    /**
     * While true, scheduleHighlight posts nothing; only cancelHighlight clears it here.
     */
    public volatile boolean highlighting = false;
    public volatile Future highlightTask;
    public Handler handler;
    public ExecutorService executor;
    /**
     * Set by edits made outside setText and cleared by setText; setTextChanged can also change it.
     */
    public boolean textChanged = false;
    /**
     * True only for the duration of super.setText, so programmatic loads are not counted as user
     * edits and do not enable undo.
     */
    public boolean settingText = false;
    public boolean refreshPending = true;
    public final AtomicBoolean textDirty = new AtomicBoolean(false);
    /**
     * Set when all spans are stripped, cleared when a highlight is scheduled;
     * onWindowVisibilityChanged posts windowVisibleRunnable only while it is true.
     */
    public boolean needsRestore = false;
    public boolean canUndo = false;
    public boolean canRedo = false;
    /**
     * performingUndo spans the platform undo/redo call; any edit during it sets changedDuringUndo
     * instead of enabling undo and clearing redo.
     */
    public boolean performingUndo = false;
    public boolean changedDuringUndo = false;

    /**
     * The three runnables differ only by their byte code; cancelHighlight removes all of them from
     * the handler.
     */
    public final DelayedRunnable textChangeRunnable = new DelayedRunnable(this, (byte) 0);
    public final DelayedRunnable windowVisibleRunnable = new DelayedRunnable(this, (byte) 1);
    public final DelayedRunnable highlightRunnable = new DelayedRunnable(this, (byte) 2);

    public AETextView(Context context) {
        super(context, null, R.attr.editTextStyle);
        init();
    }

    public AETextView(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.editTextStyle);
        init();
    }

    /**
     * Does nothing; only the levels handled in onTrimMemory release anything.
     */
    @Override
    public final void onLowMemory() {
    }

    /**
     * Running-low and critical levels strip spans but keep the executor; the complete level also
     * shuts the executor down. All other levels are ignored.
     */
    @Override
    public final void onTrimMemory(int level) {
        switch (level) {
            case TRIM_MEMORY_RUNNING_LOW:
            case TRIM_MEMORY_RUNNING_CRITICAL:
                releaseHighlights(false);
                break;
            case TRIM_MEMORY_COMPLETE:
                releaseHighlights(true);
                break;
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Shared by both constructors. The executor is created here and again in onAttachedToWindow
     * when it has been shut down, because detaching shuts it down.
     */
    public final void init() {
        config = new EditorConfig();
        lineLimit = Integer.MAX_VALUE;
        handler = new Handler(Looper.getMainLooper());
        syntax = new Highlighter(new SyntaxStyle());
        addTextChangedListener(this);
        if (executor == null || executor.isShutdown())
            executor = Executors.newSingleThreadExecutor();
    }

    /** Returns the text range currently visible in the given view, with one line of margin. */
    public static Range visibleBoundsOf(AETextView view) {
        return view.getVisibleBounds();
    }

    private Range getVisibleBounds() {
        int scrollTop = scrollY;
        int scrollBottom = scrollTop + visibleHeight;
        Layout layout = getLayout();
        if (layout == null)
            return null;
        int topLine = layout.getLineForVertical(scrollTop);
        int bottomLine = layout.getLineForVertical(scrollBottom);
        topLine = Math.max(0, topLine - 1);
        bottomLine = Math.min(layout.getLineCount() - 1, bottomLine + 1);
        int topOffset = layout.getLineStart(topLine);
        int bottomOffset = layout.getLineEnd(bottomLine);
        return new Range(topOffset, bottomOffset);
    }

    /**
     * Selects the next (forward) or previous match of the search pattern relative to
     * the given offset, wrapping around, and returns the match index and total count.
     */
    public final SearchResult selectMatch(int offset, boolean forward) {
        CharSequence text = getText();
        Pattern pattern = searchPattern;
        int fallback = 0;
        if (pattern != null && text != null) {
            Matcher matcher = pattern.matcher(text);
            int start = -1;
            int end;
            if (forward) {
                if (!matcher.find(Math.min(offset, text.length())) && !matcher.find(0)) {
                    end = -1;
                } else {
                    start = matcher.start();
                    end = matcher.end();
                }
            } else {
                int previousEnd = -1;
                int lastStart = -1;
                end = -1;
                while (matcher.find()) {
                    if (matcher.start() < offset) {
                        start = matcher.start();
                        previousEnd = matcher.end();
                    }
                    lastStart = matcher.start();
                    end = matcher.end();
                }
                if (start < 0) {
                    start = lastStart;
                } else {
                    end = previousEnd;
                }
            }
            // No match anywhere in the text, so the selection is left unchanged.
            if (start < 0) {
                return new SearchResult(0, 0);
            }
            setSelection(start, end);
            // index counts matches starting at or before the selected start, giving its 1-based
            // position. Example: matches at 5, 20 and 40 with the selection at 20 give index 2 and
            // total 3. Counting stops once total reaches 1000, so both numbers are capped there.
            Pattern countPattern = searchPattern;
            if (countPattern != null) {
                Matcher counter = countPattern.matcher(text);
                int total = 0;
                int index = 0;
                while (counter.find()) {
                    total++;
                    if (counter.start() <= start) {
                        index++;
                    }
                    if (total > 999) {
                        break;
                    }
                }
                return new SearchResult(start >= 0 ? index : fallback, total);
            }
            return new SearchResult(0, 0);
        }
        return new SearchResult(0, 0);
    }

    /**
     * Removes all three posted runnables, interrupts a running highlight task, bumps changeCounter
     * and clears highlighting so scheduleHighlight can post again.
     */
    public final void cancelHighlight() {
        if (handler != null) {
            handler.removeCallbacks(highlightRunnable);
            handler.removeCallbacks(textChangeRunnable);
            handler.removeCallbacks(windowVisibleRunnable);
        }
        if (highlightTask != null && !highlightTask.isDone()) {
            highlightTask.cancel(true);
        }
        changeCounter.incrementAndGet();
        highlighting = false;
    }

    /**
     * The menu is refreshed only when a flag actually changes. A non-null listener must be an
     * EditorStateListener, or the cast throws.
     */
    public final void updateUndoState(boolean newCanUndo, boolean newCanRedo) {
        if (newCanUndo != canUndo || newCanRedo != canRedo) {
            canUndo = newCanUndo;
            canRedo = newCanRedo;
            if (undoListener != null) {
                ((EditorStateListener) undoListener).activity.invalidateOptionsMenu();
            }
        }
    }

    /**
     * shutdownExecutor calls cancelHighlight itself, so pending work is cancelled on both
     * branches. Every CharacterStyle span over the whole text is removed, and needsRestore arms
     * the restore posted on the next visibility change.
     */
    public final void releaseHighlights(boolean shutdownExecutor) {
        if (shutdownExecutor) {
            shutdownExecutor();
        } else {
            cancelHighlight();
        }
        Editable text = getText();
        if (text != null) {
            int len = text.length();
            CharacterStyle[] spans = text.getSpans(0, len, CharacterStyle.class);
            for (CharacterStyle span : spans) {
                text.removeSpan(span);
            }
        }
        needsRestore = true;
    }

    /**
     * Calls super directly because the override of onTextContextMenuItem would route back here. If
     * the platform call changed the text, afterTextChanged set changedDuringUndo and both actions
     * stay enabled; otherwise the direction just tried is disabled and the other keeps its state.
     * The finally block resets performingUndo even when the call throws.
     */
    public final void performUndoRedo(boolean isUndo) {
        performingUndo = true;
        changedDuringUndo = false;
        int command = isUndo ? android.R.id.undo : android.R.id.redo;
        try {
            super.onTextContextMenuItem(command);
        } finally {
            performingUndo = false;
        }
        if (changedDuringUndo) {
            updateUndoState(true, true);
        } else if (isUndo) {
            updateUndoState(false, canRedo);
        } else {
            updateUndoState(canUndo, false);
        }
    }

    public final void shutdownExecutor() {
        cancelHighlight();
        if (executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
        }
    }

    /**
     * Does nothing when the style is named "none", there is no handler, a highlight is already
     * running, or the view is not shown. The runnable is removed before it is posted, so at most
     * one copy is queued.
     */
    public final void scheduleHighlight() {
        if (syntax.style.name.equalsIgnoreCase("none")) {
            return;
        }
        if (handler == null || highlighting) {
            return;
        }
        if (!isShown()) {
            return;
        }
        refreshPending = true;
        needsRestore = false;
        handler.removeCallbacks(highlightRunnable);
        handler.post(highlightRunnable);
    }

    /**
     * Registers for the trim callbacks and recreates the executor that onDetachedFromWindow shut
     * down.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        getContext().registerComponentCallbacks(this);
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * Unregisters the callbacks registered on attach and stops pending and running highlight work.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterComponentCallbacks(this);
        shutdownExecutor();
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Reposts only when the window becomes visible after spans were released.
        if (visibility == VISIBLE && needsRestore) {
            if (handler != null) {
                handler.removeCallbacks(windowVisibleRunnable);
                handler.post(windowVisibleRunnable);
            }
        }
    }

    /**
     * Empty because the TextWatcher interface requires it; all handling happens in
     * afterTextChanged.
     */
    @Override
    public final void beforeTextChanged(CharSequence seq, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence seq, int start, int before, int count) {
    }

    /**
     * Runs for every change, including setText. Only edits made outside setText set textChanged
     * and touch undo state: a normal edit enables undo and clears redo, while an edit during
     * undo/redo only records that a change occurred.
     */
    @Override
    public final void afterTextChanged(Editable e) {
        changeCounter.incrementAndGet();
        textDirty.set(true);
        if (handler != null) {
            handler.removeCallbacks(textChangeRunnable);
            handler.postDelayed(textChangeRunnable, HIGHLIGHT_DEBOUNCE_DELAY_MS);
        }
        if (!settingText) {
            textChanged = true;
            if (performingUndo) {
                changedDuringUndo = true;
            } else {
                updateUndoState(true, false);
            }
        }
    }

    /**
     * The superclass state is discarded; the result is built on EMPTY_STATE and carries only the
     * text and the selection bounds.
     */
    @Override
    public final Parcelable onSaveInstanceState() {
        super.onSaveInstanceState();
        Editable text = getText();
        TextViewSavedState savedState = new TextViewSavedState(AbsSavedState.EMPTY_STATE);
        savedState.selectionStart = -1;
        savedState.selectionEnd = -1;
        savedState.text = text != null ? text.toString() : "";
        savedState.selectionStart = getSelectionStart();
        savedState.selectionEnd = getSelectionEnd();
        return savedState;
    }

    /**
     * A state of another type goes to the superclass unchanged. The saved selection is clamped to
     * the restored text, so a saved 120..130 over a 100-character text becomes 100..100; negative
     * bounds skip the selection.
     */
    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof TextViewSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        TextViewSavedState savedState = (TextViewSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        setText(savedState.text);
        int textLength = length();
        if (savedState.selectionStart >= 0 && savedState.selectionEnd >= 0) {
            setSelection(Math.min(savedState.selectionStart, textLength),
                    Math.min(savedState.selectionEnd, textLength));
        }
    }

    /**
     * Undo and redo are diverted so the undo and redo flags are updated after the platform acts.
     */
    @Override
    public final boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.undo || id == android.R.id.redo) {
            performUndoRedo(id == android.R.id.undo);
            return true;
        }
        return super.onTextContextMenuItem(id);
    }

    /**
     * setLineSpacing takes 1 px of extra spacing plus config.lineSpacing as the multiplier. Wrap
     * settings are applied only above API 32, and an unrecognised font family leaves the current
     * typeface unchanged.
     */
    public void setConfig(EditorConfig cfg) {
        config = cfg;
        lineLimit = config.computeLineLimit();
        setTextColor(config.textColor);
        setTextSize(config.textSize);
        setBackgroundColor(config.backgroundColor);
        setLineSpacing(1.0f, config.lineSpacing);
        setShowSoftInputOnFocus(true);
        setCursorVisible(true);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            if (config.wrapLines) {
                TextViewHelper.enableCompatMode(this);
                TextViewHelper.enableWrap(this);
            } else {
                TextViewHelper.disableCompatMode(this);
                TextViewHelper.disableWrap(this);
            }
        }
        String fontFamily = config.fontFamily;
        if (fontFamily.equalsIgnoreCase("monospace")) {
            setTypeface(Typeface.MONOSPACE);
        } else if (fontFamily.equalsIgnoreCase("serif")) {
            setTypeface(Typeface.SERIF);
        } else if (fontFamily.equalsIgnoreCase("sans-serif")) {
            setTypeface(Typeface.SANS_SERIF);
        }
    }

    public EditorConfig getConfig() {
        return config;
    }

    /**
     * Only replaces the highlighter; it does not schedule a new pass.
     */
    public void setSyntax(SyntaxStyle syn) {
        syntax = new Highlighter(syn);
    }

    public void setTextChanged(boolean b) {
        textChanged = b;
    }

    public void setUndoListener(UndoListener listener) {
        undoListener = listener;
    }

    /**
     * The finally block clears settingText even if super.setText throws. After a load the text
     * counts as unchanged, and both undo and redo are disabled.
     */
    @Override
    public final void setText(CharSequence text, TextView.BufferType type) {
        settingText = true;
        try {
            super.setText(text, type);
        } finally {
            settingText = false;
        }
        textChanged = false;
        updateUndoState(false, false);
    }

    /**
     * Stores the text and selection after the superclass state; the reading constructor and
     * writeToParcel must keep the same field order.
     */
    public static class TextViewSavedState extends View.BaseSavedState {
        public static final Creator<TextViewSavedState> CREATOR = new TextViewSavedStateCreator();
        public String text;
        public int selectionStart;
        public int selectionEnd;

        public TextViewSavedState(Parcel in) {
            super(in);
            // Read back in the order writeToParcel writes them.
            text = in.readString();
            selectionStart = in.readInt();
            selectionEnd = in.readInt();
        }

        public TextViewSavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public final void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(text);
            out.writeInt(selectionStart);
            out.writeInt(selectionEnd);
        }
    }

    /**
     * Lets the platform rebuild TextViewSavedState from a parcel through the reading constructor.
     */
    public static class TextViewSavedStateCreator implements Parcelable.Creator<TextViewSavedState> {
        @Override
        public TextViewSavedState createFromParcel(Parcel in) {
            return new TextViewSavedState(in);
        }

        @Override
        public TextViewSavedState[] newArray(int size) {
            return new TextViewSavedState[size];
        }
    }
}
