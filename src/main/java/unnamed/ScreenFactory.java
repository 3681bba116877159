/*
 * Builds a screen from a request using dependencies fixed at construction. createScreen loads the
 * request, args, a new ScreenHolder and, when the remote analytics flag is on, the analytics
 * object into the shared PresenterState. It then copies that state, registers the image loader,
 * data source and navigation host with PatternUtils by class, and passes everything to a
 * PresenterBuilder whose factory creates the root screen.
 */
package unnamed;

import android.os.Bundle;
import android.view.ViewGroup;

public final class ScreenFactory extends ScreenBase {
  public final ViewGroup container;
  public final PresenterState presenterState;
  public final ImageLoader imageLoader;
  public final MultiListener dataSource;
  public final ActionHolder navigationHost;
  public final Stoppable bindingFactory;
  public final AppConfig appConfig;
  public final EventSink eventSink;
  public final QueueMetrics renderer;
  public final Analytics analytics;

  public ScreenFactory(
      AppConfig appConfig,
      PresenterState presenterState,
      MultiListener dataSource,
      ImageLoader imageLoader,
      ActionHolder navigationHost,
      Stoppable bindingFactory,
      ViewGroup container,
      EventSink eventSink,
      QueueMetrics renderer,
      Analytics analytics) {
    this.appConfig = appConfig;
    this.presenterState = presenterState;
    this.dataSource = dataSource;
    this.imageLoader = imageLoader;
    this.navigationHost = navigationHost;
    this.bindingFactory = bindingFactory;
    this.container = container;
    this.eventSink = eventSink;
    this.renderer = renderer;
    this.analytics = analytics;
  }

  @Override
  public final ScreenView createScreen(
      ScreenRequest request,
      Bundle args,
      AdapterLoader adapterLoader,
      AdapterConfig adapterConfig) {
    // Every call changes the same PresenterState instance, so each request overwrites the values
    // of the one before. Analytics, once set, stays in place even if the flag later turns off.
    PresenterState state = presenterState;
    state.request = request;
    state.args = args;
    state.screenHolder = new ScreenHolder(adapterConfig, adapterLoader, renderer, (byte) 24);
    if (((Boolean) RemoteConfig.instance.flags.getValue(ConfigKeys.ANALYTICS_ENABLED)).booleanValue()) {
      state.analytics = analytics;
    }
    AppConfig root = appConfig.root;
    // This state is built from state only after the assignments above, so it sees this request's
    // values.
    PresenterState presenterState = new PresenterState(state);
    CodecWrapper codecWrapper = new CodecWrapper(bindingFactory, eventSink, (byte) 0);
    ContainerWrapper containerWrapper = new ContainerWrapper(container, (byte) 5);
    ImageLoader imageLoader = this.imageLoader;
    PatternUtils.register(ImageLoader.class, imageLoader);
    MultiListener multiListener = this.dataSource;
    PatternUtils.register(MultiListener.class, multiListener);
    SessionTracker sessionTracker = new SessionTracker((byte) 7);
    ActionHolder actionHolder = this.navigationHost;
    PatternUtils.register(ActionHolder.class, actionHolder);
    PresenterFactory i =
        (PresenterFactory)
            new PresenterBuilder(
                    root,
                    containerWrapper,
                    actionHolder,
                    new DelegateFactory((byte) 5),
                    imageLoader,
                    presenterState,
                    sessionTracker,
                    multiListener,
                    codecWrapper,
                    null,
                    null)
                .factory
                .createFactory();
    // The factory's own root is passed back into create to produce the returned view.
    return i.create(i.getRoot());
  }
}
