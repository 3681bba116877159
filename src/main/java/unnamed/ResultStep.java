package unnamed;

import com.google.common.base.Function;

/**
 * UNWRAP takes the cache entry's value; kind 21 turns an error into a null result.
 */
public final class ResultStep implements Function<Object, Object> {
    public static final ResultStep UNWRAP = new ResultStep((byte) 0);
    public final byte type;

    public ResultStep(byte type) {
        this.type = type;
    }

    @Override
    public Object apply(Object o) {
        switch (type) {
            case 0:
                return o instanceof CacheEntry ? ((CacheEntry) o).value : o;
            default:
                return null;
        }
    }
}
