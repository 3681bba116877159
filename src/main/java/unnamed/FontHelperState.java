package unnamed;

/**
 * The state TextViewFontHelper shares between text views: the font variation settings it last set,
 * so a typeface change can be followed by the same settings again.
 */
public final class FontHelperState {
    public String lastSettings;
}
