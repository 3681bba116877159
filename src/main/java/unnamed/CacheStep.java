package unnamed;

import com.google.common.base.Function;

/**
 * Kind 1 turns a cache key into the looked-up entry; kind 0 turns a cache miss into an empty entry.
 */
public final class CacheStep implements Function<Object, Object> {
    public final CacheLookup lookup;
    public final byte type;

    public CacheStep(CacheLookup lookup, byte type) {
        this.lookup = lookup;
        this.type = type;
    }

    @Override
    public Object apply(Object o) {
        switch (type) {
            case 0:
                return lookup.cached = new CacheEntry(null, lookup.emptyEntry());
            default:
                Object entry = lookup.cache.entries.get(o);
                if (entry == null) {
                    throw new CacheMissException();
                }
                return lookup.cached = new CacheEntry(o, entry);
        }
    }
}
