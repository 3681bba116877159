/*
 * Stores one value behind getValue and setValue. Each set first asks beforeChange for a veto; only
 * when the change is allowed does it store the new value and then call afterChange with the old
 * and new values.
 */
package unnamed;

import kotlin.reflect.KProperty;

public abstract class ObservableProperty {
    private Object value;

    public ObservableProperty(Object initialValue) {
        this.value = initialValue;
    }

    /**
     * By default every change is allowed; override this to reject some.
     */
    public boolean beforeChange(KProperty stateProperty, Object oldValue, Object newValue) {
        return true;
    }

    public abstract void afterChange(KProperty stateProperty, Object oldValue, Object newValue);

    public Object getValue(Object thisRef, KProperty property) {
        return this.value;
    }

    public void setValue(Object thisRef, KProperty property, Object value) {
        Object oldValue = this.value;
        if (beforeChange(property, oldValue, value)) {
            this.value = value;
            afterChange(property, oldValue, value);
        }
    }

    @Override
    public String toString() {
        return "ObservableProperty(value=" + this.value + ')';
    }

}
