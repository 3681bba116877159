package unnamed;

/**
 * Settings of the text-mode editor (AETextView), also read by the web editor: colours, line
 * spacing and the text size above which highlighting is switched off.
 */
public class EditorConfig extends BaseConfig {
    /** Texts longer than this many characters are not highlighted. */
    public static final int HIGHLIGHT_LIMIT = 262144;

    public int textColor = 0xFF202124;
    public int backgroundColor = 0;
    public float lineSpacing = 1.0f;
    public float lineHeight = 1.2f;

    @Override
    public void copyFrom(BaseConfig other) {
        super.copyFrom(other);
        if (other instanceof EditorConfig) {
            EditorConfig config = (EditorConfig) other;
            textColor = config.textColor;
            backgroundColor = config.backgroundColor;
            lineSpacing = config.lineSpacing;
            lineHeight = config.lineHeight;
        } else {
            // Dark mode gets light text; the background stays the theme's.
            textColor = darkMode ? 0xFFE0E0E0 : 0xFF202124;
        }
    }

    /** Number of lines the text view highlights at most; no limit by default. */
    public int computeLineLimit() {
        return Integer.MAX_VALUE;
    }

    public int getSizeLimit() {
        return HIGHLIGHT_LIMIT;
    }
}
