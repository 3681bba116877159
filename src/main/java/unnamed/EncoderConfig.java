package unnamed;

import java.util.HashMap;

/**
 * An encoder's registered value and iterable encoders, and its fallback.
 */
public final class EncoderConfig {
    public final HashMap valueEncoders = new HashMap<>();
    public final HashMap iterableEncoders = new HashMap<>();
    public IterableEncoder fallbackEncoder;
}
