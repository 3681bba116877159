/*
 * Keeps the named elements of one registry in parallel lists, where the same index in names,
 * elements, defaults and flags describes one element. A hash set of names rejects a repeated name,
 * and each new element starts with the default value and a false flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public final class ElementRegistry {
    public final String name;

    public List pending = ListDefaults.DEFAULT;

    public final ArrayList names;

    public final HashSet nameSet;

    public final ArrayList elements;

    public final ArrayList defaults;

    public final ArrayList flags;

    public ElementRegistry(String name) {
        this.name = name;
        names = new ArrayList();
        nameSet = new HashSet();
        elements = new ArrayList();
        defaults = new ArrayList();
        flags = new ArrayList();
    }

    public static void registerElement(ElementRegistry registry, String elementName, RegistryElement element) {
        Objects.requireNonNull(element);
        // Set.add returns false for a name already present, so the method throws before any list
        // grows and the four lists keep equal lengths.
        if (!registry.nameSet.add(elementName)) {
            String message = ColorResolver.builderOf("Element with name '", elementName, "' is already registered in ").append(registry.name).toString();
            throw new IllegalArgumentException(message);
        }
        registry.names.add(elementName);
        registry.elements.add(element);
        registry.defaults.add(ListDefaults.DEFAULT);
        registry.flags.add(Boolean.FALSE);
    }
}
