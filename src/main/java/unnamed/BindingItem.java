package unnamed;

/** One observer of a BindingOwner: dispatch hands it the owner's current value. */
public class BindingItem {
    public final Object target;
    public Object value;
    public final Receiver receiver;

    public BindingItem(Object target, Receiver receiver) {
        this.target = target;
        this.receiver = receiver;
    }

    public void dispatch(Object target, Object value) {
        receiver.onValue(target, value);
    }

    /** Gets each dispatched value. */
    public interface Receiver {
        void onValue(Object target, Object value);
    }
}
