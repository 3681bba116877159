/*
 * Abstract configurable options that build their base with DEFAULT_FLAGS, which is zero.
 */
package unnamed;

public abstract class AbstractOptions extends OptionsBase implements Configurable {
  public static final int DEFAULT_FLAGS;

  static {
    DEFAULT_FLAGS = 0;
  }

  protected AbstractOptions() {
    super(DEFAULT_FLAGS);
  }
}
