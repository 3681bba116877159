package unnamed;

/** One registration in a Registry; SwitchRunnable kind 24 removes it. */
public final class ListenerRegistration {
    public final Object registry;

    public ListenerRegistration(Registry registry) {
        this.registry = registry;
    }
}
