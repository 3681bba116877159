/*
 * Answers binder transactions for a custom-rendered ad interface, returning two fixed strings and
 * passing clicks and impressions on to an AdCallback.
 */
package unnamed;

import android.os.Parcel;
import android.view.View;

public final class ServiceStubCallback extends ServiceStub {
  public final AdCallback callback;
  public final String primaryText;
  public final String secondaryText;

  public ServiceStubCallback(AdCallback callback, String primaryText, String secondaryText) {
    super("com.google.android.gms.ads.internal.customrenderedad.client.ICustomRenderedAd");
    this.callback = callback;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @Override
  public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2) {
    // Codes: 1 returns primaryText, 2 returns secondaryText, 3 delivers a clicked view, 4 records
    // a click and 5 records an impression. Each of these writes no-exception to the reply and
    // returns true.
    if (i != 1) {
      if (i == 2) {
        parcel2.writeNoException();
        parcel2.writeString(secondaryText);
        return true;
      }
      AdCallback adCallback = callback;
      if (i != 3) {
        if (i == 4) {
          adCallback.recordClick();
          parcel2.writeNoException();
          return true;
        } else if (i != 5) {
          // Any other code returns false and writes nothing to the reply.
          return false;
        } else {
          adCallback.recordImpression();
          parcel2.writeNoException();
          return true;
        }
      } else {
        WrappedHandle handle = ObjectWrapperFactory.fromBinder(parcel.readStrongBinder());
        ParcelChecks.finish(parcel);
        // A null handle skips the click callback, but the reply still reports success.
        if (handle != null) {
          adCallback.onViewClicked((View) ObjectWrapperFactory.unwrap(handle));
        }
        parcel2.writeNoException();
        return true;
      }
    } else {
      parcel2.writeNoException();
      parcel2.writeString(primaryText);
      return true;
    }
  }
}
