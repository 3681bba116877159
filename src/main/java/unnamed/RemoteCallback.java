package unnamed;

import android.os.IInterface;

/**
 * Binder callback interface that carries data parcels and an integer exit code.
 */
public interface RemoteCallback extends IInterface {
    void onData(DataParcel data);
    void onCode(int exitCode);
}
