package unnamed;

/**
 * A linked node of a name{values} string: a value and the next node.
 */
public final class ValueNode {
    public Object value;
    public Object next;
    public final byte type;

    public ValueNode(byte type) {
        this.type = type;
    }
}
