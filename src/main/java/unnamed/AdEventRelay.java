/*
 * Passes ad SDK callbacks on to the adapter-side objects it holds. Every method is synchronized on
 * the relay, so swapping fields and relaying events never interleave. Most events go to listeners
 * on delegate; failure codes and unload go to callback. Each method does nothing while its target
 * is still null. initInfo supplies what startAdapterInit needs to queue adapter setup.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcdf;

// Bridge between advertising SDK callbacks and adapter-level reactions.
public final class AdEventRelay extends BinderBase implements AdListenerInterface {
  public AdapterInitInfo initInfo;
  public AdCallback callback;
  public AdapterWrapper delegate;

  @Override
  public synchronized void startAdapterInit(WrappedObject adContext) {
    if (initInfo == null) {
      return;
    }
    AdapterInfo adapterInfo = (AdapterInfo) initInfo.adapterInfo;
    InitCallback initCallback = (InitCallback) initInfo.initCallback;
    InitTarget target = (InitTarget) initInfo.target;
    // The task is built from the three init parts, and the parts are read again for each call, so
    // changes to initInfo are picked up.
    AdapterTask task = new AdapterTask(target, initCallback, adapterInfo, false, (byte) 22);
    ((ExecutorHolder) initInfo.executorHolder).executor.execute(task);
  }

  @Override
  public synchronized void logAdapterInitError() {
    if (initInfo != null) {
      String name = ((AdapterInfo) initInfo.adapterInfo).name;
      int level = AdLogger.level;
      // Only the adapter name from initInfo goes into the log line.
      AdLogger.log("Fail to initialize adapter " + name);
    }
  }

  @Override
  public synchronized void forwardEvent(WrappedObject adContext) {
    if (delegate != null) {
      delegate.forwardEvent(adContext);
    }
  }

  @Override
  public synchronized void notifyAdClicked(WrappedObject adContext) {
    if (delegate != null) {
      delegate.clickListener.onAdClicked();
    }
  }

  @Override
  public synchronized void onAdShown(WrappedObject adContext) {
    if (delegate != null) {
      delegate.eventListener.onEvent(AdEventType.SHOWN);
    }
  }

  @Override
  public synchronized void onAdClosed(WrappedObject adContext) {
    if (delegate != null) {
      // The close event reaches the reward listener with a null argument. A load failure at
      // onAdFailedToLoad passes its error object to the same method instead.
      delegate.rewardListener.onReward(null);
    }
  }

  @Override
  public synchronized void onAdCompleted() {
    if (delegate != null) {
      delegate.eventListener.onCompleted();
    }
  }

  @Override
  public synchronized void onAdStopped(WrappedObject adContext) {
    if (delegate != null) {
      delegate.rewardListener.onStopped();
    }
  }

  @Override
  public synchronized void onAdPaused(WrappedObject adContext) {
    if (delegate != null) {
      delegate.lifecycleListener.onPaused();
    }
  }

  @Override
  public synchronized void onAdFailedWithCode(WrappedObject adContext, int errorCode) {
    if (callback != null) {
      callback.onError(errorCode);
    }
  }

  @Override
  public synchronized void onAdFailedToLoad(WrappedObject adContext, zzcdf vastError) {
    if (delegate != null) {
      delegate.rewardListener.onReward(vastError);
    }
  }

  @Override
  public synchronized void onAdUnloaded(WrappedObject adContext) {
    if (callback != null) {
      // The callback object itself is also locked while its result callback gets null, so holders
      // of that lock wait for the delivery.
      synchronized (callback) {
        ((CacheCallback) callback.resultCallback).onResult(null);
      }
    }
  }

  @Override
  public synchronized void setListener(AdCallback callback) {
    this.callback = callback;
  }
}
