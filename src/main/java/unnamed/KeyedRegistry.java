package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Config fields by key (ProtoField.REGISTRY). */
public final class KeyedRegistry {
    public final Map<String, FieldEntry> entries = new ConcurrentHashMap<>();
}
