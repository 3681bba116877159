package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * A two-way mapping between the constants of a proto enum (map's keys) and those of an object
 * enum (map's values).
 */
public final class EnumMapping {
    public final Map<Object, Object> map = new HashMap<>();
    public final Map<Object, Object> reverse = new HashMap<>();

    public EnumMapping add(Object protoEnum, Object objectEnum) {
        map.put(protoEnum, objectEnum);
        reverse.put(objectEnum, protoEnum);
        return this;
    }
}
