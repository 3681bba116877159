package unnamed;

/**
 * A step run with a database (or another argument), returning a result.
 */
public interface DatabaseFunction {
    Object apply(Object o);
}
