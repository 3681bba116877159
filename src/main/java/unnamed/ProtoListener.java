package unnamed;

/** A listener registered for config updates in a ListenerGroup (ConfigLauncher kind 24). */
public interface ProtoListener {
}
