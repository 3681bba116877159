/*
 * Labeled value with the fixed label "PRIV" that holds an owner string and a raw byte array,
 * compared and hashed by content.
 */
package unnamed;

import java.util.Arrays;

public final class PrivFrame extends LabeledValue {
    public final String owner;
    public final byte[] data;

    public PrivFrame(String owner, byte[] data) {
        super("PRIV");
        this.owner = owner;
        this.data = data;
    }
    
    @Override
    public final boolean equals(Object o) {
        boolean result;
        if (this == o) {
            result = true;
        } else {
            if (o != null) {
                if (getClass() == o.getClass()) {
                    final PrivFrame that = (PrivFrame) o;
                    // Requires the exact same runtime class, and Arrays.equals compares the bytes
                    // element by element, so two frames with distinct but equal arrays are equal.
                    result = owner.equals(that.owner) && Arrays.equals(data, that.data);
                    return result;
                }
            }
            result = false;
        }
        return result;
    }
    
    @Override
    public final int hashCode() {
        // Computes (owner.hashCode() + 527) * 31 + Arrays.hashCode(data), where 527 is 17 * 31; a
        // null owner throws here.
        int hash = ((this.owner.hashCode() + 527) * 31);
        return Arrays.hashCode(this.data) + hash;
    }
    
    @Override
    public final String toString() {
        final String label = this.label;
        final String owner = this.owner;
        // The extra 8 characters fit ": owner=", and the data bytes are left out of the text.
        final StringBuilder sb = new StringBuilder(owner.length() + label.length() + 8);
        sb.append(label);
        sb.append(": owner=");
        sb.append(owner);
        return sb.toString();
    }
}
