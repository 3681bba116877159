/*
 * Text view that behaves like a terminal log: appended or set text is cut so that at most
 * terminalTextLimit characters remain, dropping the oldest characters first. It registers itself
 * for component callbacks while attached to a window and unregisters on detach; the memory
 * callbacks do nothing.
 */
package com.belromex.xshell.ui;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.SpannableString;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.RootUtils;

public class XShellOutputView extends AppCompatTextView implements ComponentCallbacks2 {
    public int terminalTextLimit = Integer.MAX_VALUE;

    public XShellOutputView(final Context context) {
        this(context, null);
    }

    public XShellOutputView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Styling happens before trimming, so the kept tail keeps its colour; if the new text alone
     * exceeds the limit, only its last terminalTextLimit characters are appended.
     */
    public final void appendText(final CharSequence text, final int foregroundColor, final int style) {
        final SpannableString spannableString = new SpannableString(text);
        CharSequence textToAppend = spannableString;
        // White is treated as the default colour and gets no span, style included.
        if (foregroundColor != Color.WHITE) {
            RootUtils.applyStyle(spannableString, 0, text.length(), foregroundColor, style);
        }
        if (spannableString.length() > terminalTextLimit) {
            textToAppend = spannableString.subSequence(spannableString.length() - terminalTextLimit, spannableString.length());
        }

        final CharSequence existingText = getTerminalText();
        // Summed as a long because the default limit is Integer.MAX_VALUE and two large lengths
        // could overflow an int.
        final long newLength = (long) existingText.length() + textToAppend.length();

        if (newLength > terminalTextLimit) {
            // Keeps just enough old text for the total to equal the limit: with a limit of 10, 8
            // existing and 5 new characters, the last 5 old ones are kept and 10 remain after the
            // append; when the new text fills the limit, the old text is cleared.
            final int keepLength = terminalTextLimit - textToAppend.length();
            final CharSequence trimmedExistingText;
            if (keepLength > 0) {
                trimmedExistingText = existingText.subSequence(existingText.length() - keepLength, existingText.length());
            } else {
                trimmedExistingText = "";
            }
            super.setText(trimmedExistingText);
        }

        super.append(textToAppend);
    }

    public CharSequence getTerminalText() {
        return super.getText();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so the context never holds this view after
        // it leaves the window.
        getContext().registerComponentCallbacks(this);
    }

    @Override
    public final void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterComponentCallbacks(this);
    }

    @Override
    public final void onLowMemory() {
    }

    @Override
    public final void onTrimMemory(final int level) {
    }

    /**
     * Keeps only the last terminalTextLimit characters, matching the trimming in appendText.
     */
    public void setTerminalText(final CharSequence text) {
        CharSequence textToSet = text;
        if (text.length() > terminalTextLimit) {
            textToSet = text.subSequence(text.length() - terminalTextLimit, text.length());
        }
        super.setText(textToSet);
    }

    /**
     * Changing the limit does not trim the current text; it applies from the next append or set.
     */
    public void setTerminalTextLimit(final int limit) {
        terminalTextLimit = limit;
    }
}
