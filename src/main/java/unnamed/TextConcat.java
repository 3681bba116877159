package unnamed;

/**
 * Joins message parts with no separators; callers supply their own spacing.
 */
public final class TextConcat {
    private TextConcat() {
    }

    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
