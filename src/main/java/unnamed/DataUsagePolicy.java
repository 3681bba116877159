/*
 * Lists the data usage policy modes. The static block pairs codes 0 through 4 with the first five
 * constants.
 */
package unnamed;

import android.util.SparseArray;

public enum DataUsagePolicy {
  DEFAULT,
  UNMETERED_ONLY,
  UNMETERED_OR_DAILY,
  FAST_IF_RADIO_AWAKE,
  NEVER,
  UNRECOGNIZED;

  static {
    SparseArray localSparseArray = new SparseArray();
    localSparseArray.put(0, DEFAULT);
    localSparseArray.put(1, UNMETERED_ONLY);
    localSparseArray.put(2, UNMETERED_OR_DAILY);
    localSparseArray.put(3, FAST_IF_RADIO_AWAKE);
    localSparseArray.put(4, NEVER);
    // -1 sits outside the 0 to 4 run, so it marks the catch-all UNRECOGNIZED.
    localSparseArray.put(-1, UNRECOGNIZED);
  }

  private DataUsagePolicy() {}
}
