package unnamed;

import java.util.HashMap;

/**
 * A highlighting language: its name (a prettify language extension such as "bash" or "py", or
 * "none") and the colour for each prettify style key ("kwd", "com", "str", ...).
 */
public class SyntaxStyle {
    public final String name;
    public final HashMap<String, Integer> colors;

    public SyntaxStyle() {
        this("none", new HashMap<String, Integer>());
    }

    public SyntaxStyle(String name, HashMap<String, Integer> colors) {
        this.name = name;
        this.colors = colors;
    }
}
