/*
 * Binder interface with one callback that receives a List.
 */
package unnamed;

import android.os.IInterface;

import java.util.List;

public interface IListReceiver extends IInterface {
    void onListReceived(List list);
}
