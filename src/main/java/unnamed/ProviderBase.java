package unnamed;

/**
 * Base for classes that provide a {@link ProvidedObject}.
 */
public abstract class ProviderBase {
  /**
   * @return the provided {@link ProvidedObject}.
   */
  public abstract ProvidedObject provide();
}
