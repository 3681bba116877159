package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of config updates, and the callback told once per update that changed a field
 * (ConfigLauncher kind 24).
 */
public final class ListenerGroup {
    public final Registry registry = new Registry();
    public final Callback callback;

    public ListenerGroup(Callback callback) {
        this.callback = callback;
    }

    /** The registered listeners; safe to walk while others register. */
    public static final class Registry {
        public final CopyOnWriteArrayList<ProtoListener> listeners = new CopyOnWriteArrayList<>();
    }

    /** Told that at least one field of an update changed. */
    public interface Callback {
        void onUpdate();
    }
}
