package unnamed;

/**
 * Builds a message by writing to instance. copyOnWrite precedes every write: once build() has
 * handed the instance out, the next write goes to a fresh copy, so a built message never changes.
 */
public class ProtoBuilder {
    public ProtoMessage instance;
    private boolean built;

    public ProtoBuilder(ProtoMessage instance) {
        this.instance = instance;
    }

    public void copyOnWrite() {
        if (built) {
            instance = instance.mutableCopy();
            built = false;
        }
    }

    public ProtoMessage build() {
        built = true;
        return instance;
    }
}
