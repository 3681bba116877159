/*
 * Builds a base entry from a name alone, passing the fixed values null, false and 1 for the
 * remaining arguments.
 */
package unnamed;

public final class ByNameHolder extends BaseEntry {
    public ByNameHolder(String name) {
        super(name, null, false, 1);
    }
}
