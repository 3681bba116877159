package unnamed;

import android.text.TextPaint;

/**
 * Asks the paint's font whether it can draw a sequence.
 */
public final class GlyphChecker {
    public static final ThreadLocal BUILDERS = new ThreadLocal<>();
    public final TextPaint paint = new TextPaint();
}
