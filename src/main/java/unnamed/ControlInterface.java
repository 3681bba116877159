/*
 * Binder interface whose only added operation is releasing the controlled resource.
 */
package unnamed;

import android.os.IInterface;

public interface ControlInterface extends IInterface {
    void release();
}
