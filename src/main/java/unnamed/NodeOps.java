/*
 * Declares node operations: creating a typed node by index, and merging, assigning or inserting
 * values in one.
 */
package unnamed;

public interface NodeOps {

    Node newNode(NodeType type, int index);

    Value merge(Node node, Value oldValue, Value newValue);

    void assign(Node node, Value value, Object anchor);

    Value insert(Node node, Object key, int index, Value value);

}
