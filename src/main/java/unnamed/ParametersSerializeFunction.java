package unnamed;

import com.google.crypto.tink.Parameters;
import java.security.GeneralSecurityException;

/**
 * Makes the proto form of parameters, for the key types it is registered for.
 */
public interface ParametersSerializeFunction {
    ParametersProto serializeParameters(Parameters parameters) throws GeneralSecurityException;
}
