package unnamed;

import com.google.crypto.tink.internal.OutputPrefixUtil;
import com.google.crypto.tink.util.Bytes;
import java.security.GeneralSecurityException;

/**
 * The bytes a key's output prefix type puts in front of its output: none for RAW, 0x01 and the
 * key id for TINK, 0x00 and the key id for LEGACY and CRUNCHY.
 */
public final class PrefixBytesUtil {
    private PrefixBytesUtil() {
    }

    /** Only the four known prefix types can be used. */
    public static void validate(OutputPrefix outputPrefix) throws GeneralSecurityException {
        if (outputPrefix != OutputPrefix.RAW && outputPrefix != OutputPrefix.TINK
            && outputPrefix != OutputPrefix.LEGACY && outputPrefix != OutputPrefix.CRUNCHY) {
            throw new GeneralSecurityException("unknown output prefix type " + outputPrefix);
        }
    }

    public static Bytes getOutputPrefix(OutputPrefix outputPrefix, Integer idRequirement) throws GeneralSecurityException {
        validate(outputPrefix);
        if (outputPrefix == OutputPrefix.RAW) {
            return OutputPrefixUtil.EMPTY_PREFIX;
        }
        if (idRequirement == null) {
            throw new GeneralSecurityException("a prefixed key needs an id");
        }
        return outputPrefix == OutputPrefix.TINK
            ? OutputPrefixUtil.getTinkOutputPrefix(idRequirement) : OutputPrefixUtil.getLegacyOutputPrefix(idRequirement);
    }
}
