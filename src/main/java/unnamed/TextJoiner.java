package unnamed;

/**
 * Appends parts to a builder and returns the text.
 */
public final class TextJoiner {
    private TextJoiner() {
    }

    public static String join(StringBuilder builder, String middle, String last) {
        return builder.append(middle).append(last).toString();
    }
}
