package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The billing service's message side (ConfigLauncher kinds 27/28): bindings go out through the
 * dispatcher, status changes to the listeners of the event bus.
 */
public final class BillingService {
    public final MessageDispatcher dispatcher;
    public final EventBus eventBus = new EventBus();

    public BillingService(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /** Hands each published status change to every registered listener, in order. */
    public static final class EventBus {
        public final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

        public void publish(StatusEvent event) {
            for (Listener listener : listeners) {
                listener.onStatus(event);
            }
        }
    }

    /** Gets each published status change. */
    public interface Listener {
        void onStatus(StatusEvent event);
    }
}
