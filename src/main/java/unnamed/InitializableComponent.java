package unnamed;

/**
 * Base class for a component with initialization logic.
 */
public abstract class InitializableComponent extends HostedComponent {

  public boolean initialized;

  /**
   * @param componentHost The {@link ComponentHost} this component belongs to.
   */
  public InitializableComponent(ComponentHost componentHost) {
    super(componentHost);
    // Counts every construction on the host, whether or not it is later initialized.
    host.createdCount++;
  }

  /**
   * Checks whether the component is initialized.
   */
  public final void checkInitialized() {
    // Only logs; execution continues either way.
    if (!initialized) {
      Log3.error("Not initialized");
    }
  }

  /**
   * Initializes the component.
   */
  public final void initialize() {
    if (!initialized) {
      // If onInitialize throws, neither the counter nor the flag is updated, so initialize can be
      // retried.
      onInitialize();
      host.initializedCount++;
      initialized = true;
    } else {
      // A second call only logs and does not re-run onInitialize.
      Log3.error("Can't initialize twice");
    }
  }

  public void onInitialize() {}
}
