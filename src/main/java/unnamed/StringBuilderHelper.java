package unnamed;

/**
 * Small string helpers of the terminal.
 */
public final class StringBuilderHelper {
    private StringBuilderHelper() {
    }

    /** prefix followed by n, e.g. "Terminal #" 2 gives "Terminal #2". */
    public static String appendNumber(int n, String prefix) {
        return prefix + n;
    }

    /**
     * The OPEN_SHORTCUT mode of the "qute_mode" extra: EXEC_FILE 3, EXEC_FILES 4, EXEC_CMD 5,
     * SHORTCUT 6; anything else 0.
     */
    public static int shortcutMode(String mode) {
        if ("EXEC_FILE".equals(mode)) {
            return 3;
        }
        if ("EXEC_FILES".equals(mode)) {
            return 4;
        }
        if ("EXEC_CMD".equals(mode)) {
            return 5;
        }
        if ("SHORTCUT".equals(mode)) {
            return 6;
        }
        return 0;
    }
}
