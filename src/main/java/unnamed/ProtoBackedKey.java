package unnamed;

import com.google.crypto.tink.Key;
import com.google.crypto.tink.Parameters;

/**
 * A key of a type with no key class of its own, held in its proto form (serialization).
 */
public final class ProtoBackedKey extends Key {
    public final Primitive serialization;

    public ProtoBackedKey(Primitive serialization) {
        this.serialization = serialization;
    }

    /** Its parameters are only known as far as the prefix type tells. */
    @Override
    public Parameters getParameters() {
        return new Parameters() {
            @Override
            public boolean hasIdRequirement() {
                return serialization.outputPrefixType != OutputPrefix.RAW;
            }
        };
    }

    @Override
    public Integer getIdRequirementOrNull() {
        return serialization.idRequirement;
    }

    @Override
    public boolean equalsKey(Key other) {
        if (!(other instanceof ProtoBackedKey)) {
            return false;
        }
        Primitive that = ((ProtoBackedKey) other).serialization;
        return that.typeUrl.equals(serialization.typeUrl) && that.value.equals(serialization.value)
            && that.outputPrefixType == serialization.outputPrefixType && java.util.Objects.equals(that.idRequirement, serialization.idRequirement);
    }
}
