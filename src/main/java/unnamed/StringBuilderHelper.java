package unnamed;

/**
 * Small string helpers of the terminal, and the "qute_mode" extra of the editor and terminal
 * intents as a number.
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

    /**
     * The "qute_mode" extra as BashEditor reads it: NEW 1, EDIT 2, then the OPEN_SHORTCUT modes
     * (EXEC_FILE 3 ... SHORTCUT 6); anything else 0.
     */
    public static int parseMode(String mode) {
        if ("NEW".equals(mode)) {
            return 1;
        }
        if ("EDIT".equals(mode)) {
            return 2;
        }
        return shortcutMode(mode);
    }

    /** Logs a debug message; format takes %s placeholders (String.format). */
    public static void debug(String format, Object... args) {
        android.util.Log.d("Http", String.format(java.util.Locale.US, format, args));
    }

    /** Logs an error message; format takes %s placeholders (String.format). */
    public static void error(String format, Object... args) {
        android.util.Log.e("Http", String.format(java.util.Locale.US, format, args));
    }
}
