/*
 * Binds one key type URL to a parse function, and refuses input tagged with any other URL before
 * the function runs, so a format message is not read as the wrong type.
 */
package unnamed;

import java.security.GeneralSecurityException;

/**
 * Reads the key format message of one key type (typeUrl) back into a key with its id.
 */
public final class KeyObjectParser {
    public interface Function {
        Object parse(ProtoMessage format, OutputPrefix outputPrefix, Integer idRequirement) throws GeneralSecurityException;
    }

    public final String typeUrl;
    public final Function function;

    public KeyObjectParser(String typeUrl, Function function) {
        this.typeUrl = typeUrl;
        this.function = function;
    }

    public Object parseKey(String typeUrl, ProtoMessage format, OutputPrefix outputPrefix, Integer idRequirement) throws GeneralSecurityException {
        // The match is an exact string comparison; on a mismatch the call throws instead of
        // parsing.
        if (!this.typeUrl.equals(typeUrl)) {
            throw new GeneralSecurityException("Wrong type URL in call to parseKey: " + typeUrl);
        }
        return function.parse(format, outputPrefix, idRequirement);
    }
}
