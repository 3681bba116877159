package unnamed;

import android.os.IInterface;

/** A bound remote service of Play services. */
public interface RemoteService extends IInterface {
}
