/*
 * Forwards ad lifecycle callbacks across a Binder boundary to a remote listener. Each callback
 * method obtains a parcel from the base proxy, writes its argument if it has one, and sends it
 * with its own transaction code: codes 1 to 9, one per callback. The interface descriptor passed
 * to the base constructor names the remote listener interface.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zze;

public final class AdListenerProxy extends BinderProxy implements AdEventsListener {
    public AdListenerProxy(final IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAdListener", (byte) 4);
    }

    @Override
    public final void onAdDismissed() {
        // These transaction codes must match the ones the remote side dispatches on, because
        // changing a number would route the call to a different callback.
        this.transact(this.obtainParcel(), 5);
    }

    @Override
    public final void onAdShown() {
        this.transact(this.obtainParcel(), 9);
    }

    @Override
    public final void onRewarded() {
        this.transact(this.obtainParcel(), 7);
    }

    @Override
    public final void onAdClicked() {
        this.transact(this.obtainParcel(), 4);
    }

    @Override
    public final void onAdImpression() {
        this.transact(this.obtainParcel(), 6);
    }

    @Override
    public final void onAdLoaded() {
        this.transact(this.obtainParcel(), 3);
    }

    @Override
    public final void onVideoEnd() {
        this.transact(this.obtainParcel(), 1);
    }

    @Override
    public final void onAdFailed(final int n) {
        final Parcel obtainParcel = this.obtainParcel();
        // The failure code is the only payload written, so the receiver of code 2 must read
        // exactly one int.
        obtainParcel.writeInt(n);
        this.transact(obtainParcel, 2);
    }

    @Override
    public final void onAdRequest(final zze zze) {
        final Parcel obtainParcel = this.obtainParcel();
        // The request object is flattened through ParcelUtils rather than written directly, so
        // that helper decides how it appears in the parcel.
        ParcelUtils.writeParcelable(obtainParcel, zze);
        this.transact(obtainParcel, 8);
    }
}
