package unnamed;

import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The key managers of the process by key type URL: each turns a serialized key of its type into
 * the primitive of one class.
 */
public final class KeyRegistry {
    public static final KeyRegistry GLOBAL = new KeyRegistry();

    /** Turns a serialized key message into a primitive. */
    public interface Parser {
        Object parse(ByteSequence serializedKey) throws GeneralSecurityException;
    }

    private final Map<String, Parser> parsers = new ConcurrentHashMap<>();
    private final Map<String, Class<?>> primitiveClasses = new ConcurrentHashMap<>();

    public void register(String typeUrl, Class<?> primitiveClass, Parser parser) {
        parsers.put(typeUrl, parser);
        primitiveClasses.put(typeUrl, primitiveClass);
    }

    /** The parser registered for typeUrl, which must make primitives of primitiveClass. */
    public Parser getParser(Class<?> primitiveClass, String typeUrl) throws GeneralSecurityException {
        Parser parser = parsers.get(typeUrl);
        if (parser == null) {
            throw new GeneralSecurityException("No key manager found for key type " + typeUrl);
        }
        if (!primitiveClass.isAssignableFrom(primitiveClasses.get(typeUrl))) {
            throw new GeneralSecurityException("Primitive type " + primitiveClass.getName() + " not supported by key manager of " + typeUrl);
        }
        return parser;
    }
}
