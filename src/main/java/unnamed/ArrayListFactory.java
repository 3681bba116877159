/*
 * Serializable Supplier singleton whose create method returns a new, empty ArrayList with initial
 * capacity two on each call.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Builds new ArrayLists.
 */
public final class ArrayListFactory implements Supplier, Serializable {

  public static final ArrayListFactory INSTANCE = new ArrayListFactory();

  @Override
  public Object create() {
    return new ArrayList(2);
  }
}
