/*
 * Ties a serialize function to one parameters class and runs it only on instances of that class,
 * throwing GeneralSecurityException for any other object.
 */
package unnamed;

import java.security.GeneralSecurityException;

/**
 * Writes parameters of one class as their key format message.
 */
public final class ParamsSerializer {
    public interface Function {
        ProtoMessage serialize(Object parameters) throws GeneralSecurityException;
    }

    public final Class parametersClass;
    public final Function function;

    public ParamsSerializer(Class parametersClass, Function function) {
        this.parametersClass = parametersClass;
        this.function = function;
    }

    public ProtoMessage serializeParameters(Object parameters) throws GeneralSecurityException {
        // isInstance also accepts subclasses, so a subtype of parametersClass passes this check.
        if (!parametersClass.isInstance(parameters)) {
            throw new GeneralSecurityException("Wrong parameters class: " + parameters.getClass().getName());
        }
        return function.serialize(parameters);
    }
}
