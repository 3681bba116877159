package unnamed;

/** One value in a linked chain, as SessionManager's description lists them. */
public final class LinkedValue {
    public final byte kind;
    public Object value;
    public LinkedValue next;

    public LinkedValue(byte kind, boolean unused) {
        this.kind = kind;
    }
}
