package unnamed;

/** The live counter of a config field's value: closed, or in the state a StatusHolder gives. */
public final class ProtoCounter {
    public volatile boolean closed;
    public volatile Object state;

    public ProtoCounter(StatusHolder state) {
        this.state = state;
    }
}
