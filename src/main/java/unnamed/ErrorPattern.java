package unnamed;

import java.util.regex.Pattern;

/**
 * A pattern for the part of an adapter error message to report; may be null.
 */
public final class ErrorPattern {
    public final Pattern pattern;

    public ErrorPattern(Pattern pattern) {
        this.pattern = pattern;
    }
}
