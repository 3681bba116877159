package unnamed;

/**
 * Makes a value on request (zzb), and consumes one (accept).
 */
public interface ValueFactory {
    Object zzb();

    void accept(Object o);
}
