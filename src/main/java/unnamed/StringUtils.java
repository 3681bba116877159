package unnamed;

/**
 * String helpers.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * Joins two strings; a null part is written as "null", as with the + operator.
     */
    public static String concat(String a, String b) {
        return a + b;
    }
}
