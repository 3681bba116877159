/*
 * Base class for describable values whose string form is exactly the label given at construction.
 */
package unnamed;

public abstract class LabeledValue implements Describable {

    public final String label;

    public LabeledValue(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
