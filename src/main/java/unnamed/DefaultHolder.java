/*
 * Serializable AbstractBase whose only constructor passes 0 to the superclass.
 */
package unnamed;

import java.io.Serializable;

public final class DefaultHolder extends AbstractBase implements Serializable {

    public DefaultHolder() {
        super(0);
    }

}
