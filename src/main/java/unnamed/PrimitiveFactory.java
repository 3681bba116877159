/*
 * Builds a Primitive from KeyParams and may throw GeneralSecurityException while doing so.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface PrimitiveFactory {

  Primitive createPrimitive(KeyParams params) throws GeneralSecurityException;

}
