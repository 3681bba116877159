/*
 * Binds one key class to a serialize function, and rejects keys of other classes before the
 * function sees them.
 */
package unnamed;

import java.security.GeneralSecurityException;

/**
 * Writes keys of one class as their key format message.
 */
public final class KeyObjectSerializer {
    public interface Function {
        ProtoMessage serialize(Object key) throws GeneralSecurityException;
    }

    public final Class keyClass;
    public final Function function;

    public KeyObjectSerializer(Class keyClass, Function function) {
        this.keyClass = keyClass;
        this.function = function;
    }

    public ProtoMessage serializeKey(Object key) throws GeneralSecurityException {
        // isInstance also accepts subclasses; a null key fails this check, and key.getClass() then
        // throws NullPointerException.
        if (!keyClass.isInstance(key)) {
            throw new GeneralSecurityException("Wrong key class: " + key.getClass().getName());
        }
        return function.serialize(key);
    }
}
