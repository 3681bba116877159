package unnamed;

import java.util.NoSuchElementException;
import java.util.function.Supplier;

/** The errors of a sample store. */
public final class SampleErrors {
    /** Made when a sample is asked of an empty store. */
    public static final Supplier<NoSuchElementException> emptySupplier = () -> new NoSuchElementException("no sample stored");

    private SampleErrors() {
    }
}
