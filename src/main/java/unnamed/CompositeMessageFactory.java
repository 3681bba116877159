/*
 * Message factory that delegates to the first factory in its array that reports support for a
 * class, so the array order sets priority.
 */
package unnamed;

public final class CompositeMessageFactory implements MessageFactory {
    public MessageFactory[] factories;

    @Override
    public final MessageSchemaInfo createMessageInfo(Class cls) {
        for (MessageFactory factory : this.factories) {
            if (factory.isSupported(cls)) {
                return factory.createMessageInfo(cls);
            }
        }
        // When no factory supports the class, the failure message names it, and null is returned
        // if fail comes back.
        Errors.fail("No factory is available for message type: ".concat(cls.getName()));
        return null;
    }

    @Override
    public final boolean isSupported(Class cls) {
        for (MessageFactory factory : this.factories) {
            if (factory.isSupported(cls)) {
                return true;
            }
        }
        return false;
    }
}
