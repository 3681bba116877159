/*
 * Holds a fixed table of thirteen attribute resource ids in ascending order in one static array.
 */
package unnamed;

public abstract class StyleableAttrs {
    public static final int[] attributeIds = {
            16843071,
            16843072,
            2130968740,
            2130968741,
            2130968742,
            2130968744,
            2130968745,
            2130968746,
            2130968935,
            2130968936,
            2130968938,
            2130968939,
            2130968941
    };
}
