/*
 * Wraps one ad controller per unit id: the constructor builds it from the graph's root and hooks
 * up a listener that relays its events to adCallback. load, destroy and show just forward to that
 * controller.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.client.zzm;
import com.google.android.gms.ads.internal.client.zzr;

public final class AdDelegate implements AdUnit {
  public final long persistentKey;
  public final AdController controller;

  public AdDelegate(final long persistentKey, Context context, AdEventCallback adCallback, AdGraph handler, String unitId) {
    this.persistentKey = persistentKey;
    AdGraph root = handler.root;
    zzr request = new zzr();
    // A null unitId fails here with a NullPointerException, before any component is built.
    unitId.getClass();
    this.controller = (AdController) ((InstanceProvider) new AdComponentBuilder(root, context, unitId, request).provider).provide();
    this.controller.setListener(new AdDelegateListener(this, adCallback));
  }

  @Override
  public final void load(zzm request) {
    controller.loadAd(request);
  }

  @Override
  public final void destroy() {
    controller.destroy();
  }

  @Override
  public final void show() {
    controller.show(new ObjectWrapperFactory(null));
  }
}
