/*
 * Gives a key holder value semantics: two wrappers are equal when output prefix type, type URL and
 * params all match. hashCode hashes the same three fields, so it agrees with equals.
 */
package unnamed;

import java.util.Objects;

public final class KeyWrapper extends KeyBase {
	public final KeyHolder holder;

	public KeyWrapper(KeyHolder holder) {
		this.holder = holder;
	}

	@Override
	public final boolean hasPrefix() {
		// Any prefix type other than NO_PREFIX counts as having a prefix.
		return !((PrefixType) holder.outputPrefixType).equals(PrefixType.NO_PREFIX);
	}
	@Override
	public final boolean equals(Object o) {
		if (o instanceof KeyWrapper) {
			KeyHolder other = ((KeyWrapper) o).holder;
			KeyHolder own = holder;
			return ((PrefixType) own.outputPrefixType).equals((PrefixType) other.outputPrefixType)
				&& ((String) own.typeUrl).equals((String) other.typeUrl)
				&& ((KeyParams) own.params).equals((KeyParams) other.params);
		}
		return false;
	}
	@Override
	public final int hashCode() {
		KeyHolder own = holder;
		return Objects.hash(new Object[]{(String) own.typeUrl, (KeyParams) own.params, (PrefixType) own.outputPrefixType});
	}
	@Override
	public final String toString() {
		// params are left out of the text.
		KeyHolder own = holder;
		return "(typeUrl=" + ((String) own.typeUrl)
			+ ", outputPrefixType=" + ((PrefixType) own.outputPrefixType)
			+ ")";
	}
}
