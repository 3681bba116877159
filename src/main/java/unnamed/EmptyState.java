/*
 * Stateless singleton value whose instances all compare equal and share one hash code taken from
 * the class.
 */
package unnamed;

public final class EmptyState extends BaseState {
    public static final EmptyState INSTANCE = new EmptyState();

    @Override
    public final boolean equals(Object other) {
        return other instanceof EmptyState;
    }

    @Override
    public final int hashCode() {
        return EmptyState.class.hashCode();
    }
}
