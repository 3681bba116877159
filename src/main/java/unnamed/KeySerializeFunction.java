package unnamed;

import com.google.crypto.tink.Key;
import java.security.GeneralSecurityException;

/**
 * Makes the proto form of a key, for the key types it is registered for.
 */
public interface KeySerializeFunction {
    Primitive serializeKey(Key key) throws GeneralSecurityException;
}
