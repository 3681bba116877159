/*
 * A pending future whose mapper is an ExceptionMapper: mapException applies it to the error, and
 * setValue completes this future with the given value.
 */
package unnamed;

public final class ExceptionTransformFuture extends PendingFuture {
    @Override
    public final Object mapException(Object mapper, Throwable error) {
        return ((ExceptionMapper) mapper).apply(error);
    }

    @Override
    public final void setValue(Object value) {
        this.set(value);
    }

    public ExceptionTransformFuture(WorkerResultFuture input, Class exceptionType, Object mapper) {
        super(input, exceptionType, mapper);
    }
}
