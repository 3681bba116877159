/*
 * Measures how regular a stream of timestamps is: addSample derives each gap from the previous
 * timestamp, compares it with the first gap, and marks outliers in a 15-slot ring. isStable reads
 * the result, and reset clears the counters for a new run.
 */
package unnamed;

import java.util.Arrays;

public final class BeatIntervalTracker {
  /**
   * noisyCount always equals the number of true slots here, because every flip of a slot adjusts
   * it.
   */
  public final boolean[] noisyFlags = new boolean[15];
  public long sampleCount;
  public long stableCount;
  public long firstTimestamp;
  public long lastTimestamp;
  public long lastInterval;
  public long intervalSum;
  public int noisyCount;

  public final void reset() {
    this.sampleCount = 0L;
    this.stableCount = 0L;
    this.intervalSum = 0L;
    this.noisyCount = 0;
    Arrays.fill(this.noisyFlags, false);
  }

  public final boolean isStable() {
    // At least 16 samples are needed, and any outlier still flagged in the ring blocks stability.
    return this.sampleCount > 15 && this.noisyCount == 0;
  }

  public final void addSample(long value) {
    long j = this.sampleCount;
    if (j == 0) {
      this.firstTimestamp = value;
    } else if (j == 1) {
      long firstInterval = value - this.firstTimestamp;
      this.lastInterval = firstInterval;
      this.intervalSum = firstInterval;
      this.stableCount = 1L;
    } else {
      // Intervals within 1000000 of the first interval count as stable; the
      // last 15 samples are flagged as noisy or not in a ring of flags.
      long interval = value - this.lastTimestamp;
      long deviation = interval - this.lastInterval;
      // Slots are reused every 15 samples; e.g. sample j=17 lands in slot 2, the same slot as j=2.
      long mod = j % 15;
      long absDev = Math.abs(deviation);
      int idx = (int) mod;
      boolean[] arr = this.noisyFlags;
      if (absDev <= 1000000) {
        this.stableCount++;
        this.intervalSum += interval;
        // A stable gap clears an old outlier in its slot, so the count can fall back to zero.
        if (arr[idx]) {
          arr[idx] = false;
          this.noisyCount--;
        }
      } else if (!arr[idx]) {
        arr[idx] = true;
        this.noisyCount++;
      }
    }
    this.sampleCount++;
    this.lastTimestamp = value;
  }
}
