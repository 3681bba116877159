package unnamed;

import com.google.crypto.tink.Parameters;
import java.security.GeneralSecurityException;

/**
 * Makes parameters from their proto form, for the key types it is registered for.
 */
public interface ParametersParseFunction {
    Parameters parseParameters(ParametersProto serialization) throws GeneralSecurityException;
}
