package unnamed;

/** Receives the values a DataFlow emits. */
public interface Collector {
    Object emit(Object value, Resumable resumable);
}
