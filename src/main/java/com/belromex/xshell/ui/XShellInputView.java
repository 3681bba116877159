/*
 * Autocomplete input field that, on construction, sets up a main-looper Handler, the input method
 * service and a background thread started with itself as argument. Text and selection changes are
 * forwarded to a listener so it can update a clear button. The flags are volatile so writes from
 * one thread are seen by others.
 */
package com.belromex.xshell.ui;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import unnamed.InputTextListener;
import unnamed.TaskRunnable;
import unnamed.TextChangeListener;

public class XShellInputView extends AppCompatAutoCompleteTextView {
    public InputMethodManager inputMethodManager;
    public Handler handler;
    public TextChangeListener textListener;
    public Thread thread;
    public volatile boolean forceHideSoftKeyboard = true;
    public volatile boolean ready = false;

    public XShellInputView(final Context context) {
        super(context, null, androidx.appcompat.R.attr.autoCompleteTextViewStyle);
        init(context);
    }

    public XShellInputView(final Context context, final AttributeSet attrs) {
        super(context, attrs, androidx.appcompat.R.attr.autoCompleteTextViewStyle);
        init(context);
    }

    /**
     * Runs from both constructors, so each instance starts its own background thread as soon as it
     * is built; the Handler binds to the constructing thread's looper.
     */
    public final void init(final Context context) {
        ready = true;
        handler = new Handler();
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        thread = new Thread(new TaskRunnable(this, (byte) 19));
        thread.start();
    }

    @Override
    protected final void onSelectionChanged(final int selStart, final int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // The base view can report selection and text changes before a listener is set, including
        // during its own construction, so a null listener is skipped.
        if (textListener == null) return;

        final Editable text = getText();
        ((InputTextListener) textListener).updateClearButton(text);
    }

    @Override
    protected final void onTextChanged(final CharSequence text, final int start, final int lengthBefore, final int lengthAfter) {
        if (textListener == null) return;

        final Editable fullText = getText();
        ((InputTextListener) textListener).updateClearButton(fullText);
    }

    public void setForceHideSoftKeyboard(final boolean forceHideSoftKeyboard) {
        this.forceHideSoftKeyboard = forceHideSoftKeyboard;
    }

    public void setTextListener(final TextChangeListener listener) {
        textListener = listener;
    }
}
