package unnamed;

/**
 * Adds no members to Base; it only marks a type.
 */
public interface StyleHandler extends Base {
}
