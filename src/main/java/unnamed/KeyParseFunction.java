package unnamed;

import com.google.crypto.tink.Key;
import java.security.GeneralSecurityException;

/**
 * Makes a key from its proto form, for the key types it is registered for.
 */
public interface KeyParseFunction {
    Key parseKey(Primitive serialization) throws GeneralSecurityException;
}
