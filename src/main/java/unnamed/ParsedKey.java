package unnamed;

/**
 * The primitive a legacy key manager makes from a key it parses (KeyRegistry).
 */
public interface ParsedKey {
}
