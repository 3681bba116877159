package unnamed;

import android.text.Layout;
import android.widget.TextView;

/**
 * Line wrapping of the editor's text view: wrapped lines break simply (as code is typed),
 * unwrapped lines scroll sideways.
 */
public final class TextViewHelper {
    private TextViewHelper() {
    }

    public static void enableCompatMode(TextView view) {
        view.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
        view.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
    }

    public static void disableCompatMode(TextView view) {
        view.setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY);
    }

    public static void enableWrap(TextView view) {
        view.setHorizontallyScrolling(false);
    }

    public static void disableWrap(TextView view) {
        view.setHorizontallyScrolling(true);
    }
}
