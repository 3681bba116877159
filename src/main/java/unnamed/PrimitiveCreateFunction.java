package unnamed;

import com.google.crypto.tink.Key;
import java.security.GeneralSecurityException;

/**
 * Makes the primitive (Mac, Aead, ...) a key computes with, for the key types it is registered for.
 */
public interface PrimitiveCreateFunction {
    Object createPrimitive(Key key) throws GeneralSecurityException;
}
