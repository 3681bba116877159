package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Collects coded messages and hands them to its receiver on flush, in order. */
public final class MessageDispatcher {
    private final List<Object[]> queued = new ArrayList<>();
    public final Receiver receiver;

    public MessageDispatcher(Receiver receiver) {
        this.receiver = receiver;
    }

    public synchronized void post(int code, Object message) {
        queued.add(new Object[] {code, message});
    }

    public void flush() {
        List<Object[]> batch;
        synchronized (this) {
            batch = new ArrayList<>(queued);
            queued.clear();
        }
        for (Object[] entry : batch) {
            receiver.onMessage((Integer) entry[0], entry[1]);
        }
    }

    /** Gets each flushed message. */
    public interface Receiver {
        void onMessage(int code, Object message);
    }
}
