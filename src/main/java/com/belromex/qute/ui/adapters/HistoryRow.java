/*
 * Autocomplete-free text row that changes how its long-press is announced to accessibility
 * services: after the normal node setup, a long-click action that is already present gets
 * relabelled with the app's menu string.
 */
package com.belromex.qute.ui.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction;

import androidx.appcompat.widget.AppCompatTextView;

import com.belromex.qute.R;

import java.util.List;

public class HistoryRow extends AppCompatTextView {

    public HistoryRow(final Context context) {
        this(context, null);
    }

    public HistoryRow(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(final AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        final List<AccessibilityAction> actions = info.getActionList();
        // Action equality is by id, so this matches any existing long-click entry, and adding one
        // with the same id replaces its label rather than listing it twice.
        if (actions.contains(AccessibilityAction.ACTION_LONG_CLICK)) {
            // Relabel the long-click action as opening the menu
            info.addAction(new AccessibilityAction(AccessibilityNodeInfo.ACTION_LONG_CLICK, getContext().getString(R.string.app_menu)));
        }
    }
}
