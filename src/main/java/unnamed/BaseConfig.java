package unnamed;

/**
 * Editor settings shared by both AEView modes. AEView copies them into the config type of the
 * active mode (EditorConfig for text, WebConfig for the web page).
 */
public class BaseConfig {
    public int textSize = 14;
    public boolean wrapLines = true;
    public String fontFamily = "monospace";
    public int tabSize = 4;
    public boolean darkMode = false;
    public boolean showGutter = true;
    public boolean activeLine = true;

    public void copyFrom(BaseConfig other) {
        if (other == null) {
            return;
        }
        textSize = other.textSize;
        wrapLines = other.wrapLines;
        fontFamily = other.fontFamily;
        tabSize = other.tabSize;
        darkMode = other.darkMode;
        showGutter = other.showGutter;
        activeLine = other.activeLine;
    }
}
