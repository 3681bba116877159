/*
 * Concrete AbstractMessageWrapper over a MessageSource; it adds no behaviour of its own.
 */
package unnamed;

public final class GeneratedMessageWrapper extends AbstractMessageWrapper {
  public GeneratedMessageWrapper(MessageSource source) {
    super(source);
  }
}
