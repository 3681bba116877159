package unnamed;

/**
 * The "qute_mode" extra of the editor and terminal intents, as a number: NEW 1, EDIT 2,
 * EXEC_FILE 3, EXEC_FILES 4, EXEC_CMD 5, SHORTCUT 6; anything else 0.
 */
public final class StringBuilderHelper {
    private StringBuilderHelper() {
    }

    public static int parseMode(String mode) {
        if (mode == null) {
            return 0;
        }
        switch (mode) {
            case "NEW": return 1;
            case "EDIT": return 2;
            case "EXEC_FILE": return 3;
            case "EXEC_FILES": return 4;
            case "EXEC_CMD": return 5;
            case "SHORTCUT": return 6;
            default: return 0;
        }
    }

    public static int shortcutMode(String mode) {
        return parseMode(mode);
    }
}
