package unnamed;

import android.widget.TextView;

/** Sets a text view's font variation settings (API 26+), as a typeface change needs them cleared and set again. */
public final class TextViewFontHelper {
    public static final FontHelperState sharedState = new FontHelperState();

    private TextViewFontHelper() {
    }

    public static boolean setFontVariationSettings(TextView textView, String settings) {
        sharedState.lastSettings = settings;
        return textView.setFontVariationSettings(settings);
    }
}
