/*
 * Binder interface with one event callback taking zzt and a loaded-state query.
 */
package unnamed;

import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zzt;

public interface AdCallbackInterface extends IInterface {
    void onAdEvent(zzt event);

    boolean isLoaded();
}
