/*
 * Ties a parse function to one type URL and rejects calls for any other URL, so a parser
 * registered for one key type never reads another type's format.
 */
package unnamed;

import java.security.GeneralSecurityException;

/**
 * Reads the key format message of one key type (typeUrl) back into parameters.
 */
public final class ParamsParser {
    public interface Function {
        Object parse(ProtoMessage format, OutputPrefix outputPrefix) throws GeneralSecurityException;
    }

    public final String typeUrl;
    public final Function function;

    public ParamsParser(String typeUrl, Function function) {
        this.typeUrl = typeUrl;
        this.function = function;
    }

    public Object parseParameters(String typeUrl, ProtoMessage format, OutputPrefix outputPrefix) throws GeneralSecurityException {
        // The match is an exact string comparison. A null argument compares false and reaches the
        // GeneralSecurityException with "null" in its message.
        if (!this.typeUrl.equals(typeUrl)) {
            throw new GeneralSecurityException("Wrong type URL in call to parseParameters: " + typeUrl);
        }
        return function.parse(format, outputPrefix);
    }
}
