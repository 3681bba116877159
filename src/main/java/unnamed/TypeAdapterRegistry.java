/*
 * Builds a bv1 at class load from two class-keyed maps: seven classes mapped to fixed adapter
 * values, and a second map that stays empty.
 */
package unnamed;

import java.util.HashMap;

public abstract class TypeAdapterRegistry {
    public static final bv1 ADAPTERS;
    static {
        HashMap map = new HashMap(), map2 = new HashMap();
        // Each remove on map2 runs against an empty map, so it changes nothing.
        map.put(TypeAdapterRegistry.class, kj.a); map2.remove(TypeAdapterRegistry.class);
        map.put(rw.class, gj.a); map2.remove(rw.class);
        map.put(vg2.class, mj.a); map2.remove(vg2.class);
        map.put(qd1.class, jj.a); map2.remove(qd1.class);
        map.put(od1.class, ij.a); map2.remove(od1.class);
        map.put(gu0.class, hj.a); map2.remove(gu0.class);
        map.put(nc2.class, lj.a); map2.remove(nc2.class);
        ADAPTERS = new bv1(new HashMap(map), new HashMap(map2));
    }
}
