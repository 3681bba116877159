/*
 * Validates one object with yads.tp0.a: type 0 passes a String and any other type passes a
 * Map.Entry, so a wrong object type throws ClassCastException.
 */
package unnamed;

import java.util.Map;

public final class PredicateFilter implements yads.ug4 {

    public final byte type;

    public PredicateFilter(byte type) {
        this.type = type;
    }

    @Override
    public final boolean apply(Object objectToValidate) {
        switch (this.type) {
            case 0:
                return yads.tp0.a((String) objectToValidate);
            default:
                return yads.tp0.a((Map.Entry) objectToValidate);
        }
    }
}
