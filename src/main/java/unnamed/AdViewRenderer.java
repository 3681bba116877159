/*
 * Renderer for an ad view that holds the context, view, listeners, scheduler and executor it is
 * given, and answers size and height queries. startLoading queues a StartLoadingTask on the
 * executor before running the base start logic. getAdSize first uses an explicit zzr size, then
 * either the view's own measured size or the loader's first listed size. getPreferredHeight
 * combines two config flags with the loader's flag to choose between zero and the queue settings
 * height.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.internal.client.zzr;

import java.util.Iterator;
import java.util.concurrent.Executor;

public final class AdViewRenderer extends RendererBase {
  public final Executor executor;
  public final Scheduler scheduler;
  public final Context context;
  public final View adView;
  public final HostOwner signals;
  public final AdSizeInfo adSizeParams;
  public final BannerListener bannerListener;
  public final ClickListener clickListener;
  public final ImpressionHandler impressionHandler;
  public zzr adSize;

  @Override
  public final void startLoading() {
    // The task runs on the executor, so unless that executor runs tasks inline it may run after
    // super.startLoading returns.
    StartLoadingTask task = new StartLoadingTask(this, (byte)1);
    this.executor.execute(task);
    super.startLoading();
  }

  public final AdSizeInfo getAdSize() {
    zzr size = this.adSize;
    // When size.k is set, the stored dimensions are ignored and width -3, height 0 with the flag
    // true are returned; otherwise g becomes the width and d the height.
    if (size != null) {
      if (size.k) {
        return new AdSizeInfo(-3, 0, true);
      }
      return new AdSizeInfo(size.g, size.d, false);
    }
    AdapterLoader adapterLoader = this.loader;
    // With checkFirstParty set, the loop returns the view size as soon as the names run out;
    // getWidth and getHeight are 0 before the view is laid out.
    if (adapterLoader.checkFirstParty) {
      // Without a first-party adapter the size of the view itself is used.
      Iterator iterator = adapterLoader.adapterNames.iterator();
      String item;
      do {
        if (!iterator.hasNext()) {
          return new AdSizeInfo(this.adView.getWidth(), this.adView.getHeight(), false);
        }
        // Null names are skipped by the loop condition.
        item = (String) iterator.next();
      } while (item == null || !item.contains("FirstParty"));
    }
    // Reached when checkFirstParty is off or some name contains "FirstParty"; the first entry of
    // the loader's sizes is used.
    return (AdSizeInfo) adapterLoader.sizes.get(0);
  }

  public final int getPreferredHeight() {
    // Zero is returned only when COLLAPSE_HEIGHT is on, flagEnabled is true and KEEP_HEIGHT is
    // off; any other mix falls through to the queue settings height.
    if ((Boolean) Config.INSTANCE.flagStore.get(Flags.COLLAPSE_HEIGHT) && this.loader.flagEnabled) {
      if (!(Boolean) Config.INSTANCE.flagStore.get(Flags.KEEP_HEIGHT)) {
        return 0;
      }
    }
    return ((QueueSettings)this.base.loader.settings).height;
  }

  public AdViewRenderer(RenderConfig renderConfig, Context context, AdSizeInfo adSizeInfo, View view, HostOwner signals, BannerListener bannerListener, ClickListener clickListener, ImpressionHandler impressionHandler, Scheduler scheduler, Executor executor) {
    super(renderConfig);
    this.context = context;
    this.adView = view;
    this.signals = signals;
    this.adSizeParams = adSizeInfo;
    this.bannerListener = bannerListener;
    this.clickListener = clickListener;
    this.impressionHandler = impressionHandler;
    this.scheduler = scheduler;
    this.executor = executor;
  }
}
