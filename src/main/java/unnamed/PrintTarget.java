package unnamed;

/** Where DequePrinter writes. */
public final class PrintTarget {
    public final StringBuilder text = new StringBuilder();
}
