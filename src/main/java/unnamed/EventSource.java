package unnamed;

import java.util.function.Consumer;

/** The stored bytes of a queued measurement batch; getName answers them as stored. */
public class EventSource {
    private final byte[] data;

    public EventSource(byte[] data) {
        this.data = data;
    }

    public byte[] getName() {
        return data;
    }

    /** Hands the stored bytes to sink; onError is for a source that fails, which this one never does. */
    public void subscribe(Consumer sink, CallbackStub onError) {
        sink.accept(data);
    }
}
