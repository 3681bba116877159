package unnamed;

public class MessageBuilder extends ProtoBuilder implements LiteBuilder {
	/** The message this builder was made for. */
	public final ProtoMessage defaultInstance;

	public MessageBuilder(ProtoMessage defaultMessage) {
		super(defaultMessage);
		defaultInstance = defaultMessage;
	}

	/**
	 * A builder over its own copy of the message built so far, so writes to one do not reach the other.
	 */
	public final MessageBuilder copyBuilder() {
		MessageBuilder copy = new MessageBuilder(defaultInstance);
		copy.instance = instance.mutableCopy();
		return copy;
	}

	/**
	 * Returns a builder copy from copyBuilder, not a shallow Object.clone.
	 */
	@Override
	public final Object clone() {
		return copyBuilder();
	}

	@Override
	public final ProtoMessage getDefaultInstanceForType() {
		return defaultInstance;
	}
}
