/*
 * Value type for one HTTP header's name and value, with equality and hashing over both fields so
 * headers can be compared or used as keys.
 */
package unnamed;

/**
 * One HTTP header: its name and value.
 */
public final class HeaderField {
    public final String name;
    public final String value;

    public HeaderField(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        // name must be non-null here, and names compare case-sensitively. A null value is handled
        // by Objects.equals, so two null values are equal.
        return other instanceof HeaderField && name.equals(((HeaderField) other).name) && java.util.Objects.equals(value, ((HeaderField) other).value);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null value contributes 0, so equal headers hash equally.
        return name.hashCode() * 31 + (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        return "Header[name=" + name + ",value=" + value + "]";
    }
}
