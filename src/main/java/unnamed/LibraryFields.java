package unnamed;

import android.view.MenuItem;
import androidx.appcompat.widget.Toolbar;
import java.lang.reflect.Field;

/**
 * Reads fields that AppCompat keeps to its own package (a Toolbar's or ActionMenuView's menu
 * listeners), for the menu callbacks that stand in for its inner classes.
 */
public final class LibraryFields {
    private LibraryFields() {
    }

    /** The value of owner's field name on target. */
    public static Object get(Object target, Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No field " + name + " in " + owner.getName(), e);
        }
    }

    /** Sets owner's field name on target to value. */
    public static void set(Object target, Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No field " + name + " in " + owner.getName(), e);
        }
    }

    /** Calls owner's method name, with the given parameter types, on target. */
    public static Object call(Object target, Class<?> owner, String name, Class<?>[] types, Object... args) {
        try {
            java.lang.reflect.Method method = owner.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No method " + name + " in " + owner.getName(), e);
        }
    }

    /**
     * Gives item to the toolbar's menu host (its menu providers) and returns whether one took it.
     * AppCompat before 1.4 has no menu host, so there nothing takes it.
     */
    public static boolean hostMenuItemSelected(Toolbar toolbar, MenuItem item) {
        Field field;
        try {
            field = Toolbar.class.getDeclaredField("mMenuHostHelper");
        } catch (NoSuchFieldException e) {
            return false;
        }
        try {
            field.setAccessible(true);
            Object host = field.get(toolbar);
            return (Boolean) host.getClass().getMethod("onMenuItemSelected", MenuItem.class).invoke(host, item);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
