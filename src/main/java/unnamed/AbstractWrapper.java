/*
 * Abstract base that passes null to WrapperBase and fixes the constant NONE at 0.
 */
package unnamed;

public abstract class AbstractWrapper extends WrapperBase implements WrapperContract {
    public static final int NONE;

    static {
        NONE = 0;
    }

    protected AbstractWrapper() {
        super(null);
    }
}
