/*
 * An input bound to one data type and registered under the 'primitive' tag. Looking it up by that
 * tag returns the type, while any other tag logs a message and yields null.
 */
package unnamed;

import java.util.Objects;

public final class PrimitiveInput extends BaseInput {
	public final DataType type;

	public PrimitiveInput(Scope owner, DataType type, String caption) {
		super(owner, caption);
		this.type = Objects.requireNonNull(type);
		tags.add("primitive");
	}

	@Override
	public DataType findByTag(String label) {
		if (Objects.requireNonNull(label).equals("primitive")) {
			return type;
		}
		Log2.i("This input can only handle primitives with 'primitive' tag");
		return null;
	}

	@Override
	public DataType getType() {
		return type;
	}

	@Override
	public int describeFlags(ProtoMessage entity) {
		// describeFlags always reports 0 and only rejects a null entity.
		Objects.requireNonNull(entity);
		return 0;
	}
}
