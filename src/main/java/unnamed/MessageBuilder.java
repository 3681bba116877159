package unnamed;

public final class MessageBuilder extends MessageBase implements LiteBuilder {
	public MessageBuilder(MessageDefault defaultMessage) {
		super(defaultMessage);
	}

	/**
	 * Returns a builder copy from copyBuilder, not a shallow Object.clone.
	 */
	@Override
	public final Object clone() {
		return copyBuilder();
	}

	@Override
	public final MessageDefault getDefaultInstanceForType() {
		return defaultInstance;
	}
}
