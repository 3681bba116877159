package unnamed;

import java.util.Iterator;

/**
 * Encodes all values of a field at once.
 */
public interface IterableEncoder {
    void encodeAll(EncoderField field, Iterator iterator, EncodingSink sink);
}
