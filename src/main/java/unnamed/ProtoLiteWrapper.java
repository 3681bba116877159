/*
 * MessageBuilder subclass that only passes the given ProtoMessage to its superclass constructor.
 */
package unnamed;

public final class ProtoLiteWrapper extends MessageBuilder {
    public ProtoLiteWrapper(ProtoMessage message) {
        super(message);
    }
}
