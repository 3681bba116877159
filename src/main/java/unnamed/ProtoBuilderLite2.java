/*
 * A builder bound to a default message: clone delegates to createBuilder, and
 * getDefaultInstanceForType returns the message given to the constructor.
 */
package unnamed;

public final class ProtoBuilderLite2
extends LiteMessageBuilder
implements LiteMessageSource {

  @Override
  public final Object clone() {
    return createBuilder();
  }

  @Override
  public final LiteMessage getDefaultInstanceForType() {
    return defaultInstance;
  }

  public ProtoBuilderLite2(LiteMessage defaultInstance) {
    super(defaultInstance);
  }
}
