/*
 * Indexes entries by time, using parallel arrays of offset, length, time and flags, and answers
 * floor and ceiling lookups that return an entry index or -1. When monotonic is set, the times
 * array is searched directly. Otherwise the search walks sortedIndices and treats
 * times[sortedIndices[i]] as nondecreasing. Besides the length checks, the constructor's only work
 * is to mark the last entry's flags.
 */
package unnamed;

import java.util.Arrays;

public final class SeekIndex {

	public final ConfigSnapshot source;
	public final long[] offsets;
	public final int[] lengths;
	public final int count;
	public final long[] times;
	public final int[] flags;
	public final int[] sortedIndices;
	public final boolean monotonic;
	public final long totalDuration;
	public final int type;

	public SeekIndex(
		ConfigSnapshot source,
		long[] offsets,
		int[] lengths,
		int count,
		long[] times,
		int[] flags,
		int[] sortedIndices,
		boolean monotonic,
		long totalDuration,
		int type
	) {
		Checks.checkArgument(lengths.length == times.length);
		Checks.checkArgument(offsets.length == times.length);
		Checks.checkArgument(flags.length == times.length);

		this.source = source;
		this.offsets = offsets;
		this.lengths = lengths;
		this.count = count;
		this.times = times;
		this.flags = flags;
		this.sortedIndices = sortedIndices;
		this.monotonic = monotonic;
		this.totalDuration = totalDuration;
		this.type = type;

		// ORs a fixed bit into the final entry's flags. Only the reference is stored, so the
		// caller's array changes too.
		int flagCount = flags.length;
		if (flagCount > 0) {
			int lastIndex = flagCount - 1;
			flags[lastIndex] |= 536870912;
		}
	}

	/**
	 * Returns an entry whose time is the greatest not above the query, or -1 when every time is
	 * larger. On the sorted path, ties resolve to the earliest sorted position. Example: times
	 * {30,10,20,20} and sortedIndices {1,2,3,0}: floor(20) finds position 2, walks back to
	 * position 1 and returns entry 2, while floor(5) returns -1.
	 */
	public final int floorIndex(long time) {
		if (this.times.length <= 0) {
			return -1;
		}
        boolean mono = this.monotonic;
        if (mono) {
            return AppConstants.binarySearchFloor(this.times, time, false);
        }
        
        int left = 0;
        int right = this.sortedIndices.length - 1;
        int res = -1;
        while (left <= right) {
            int mid = ColorResolver.midpoint(right, left, 2, left);
            long val = this.times[this.sortedIndices[mid]];
            if (val <= time) {
                res = mid;
                left = mid + 1;
            } else {
                right = mid - 1;
            }
        }
        if (res == -1) {
            return -1;
        }
        long targetTime = times[sortedIndices[res]];
        if (targetTime == time) {
            while (res > 0) {
                int prevIdx = res - 1;
                long prevVal = times[sortedIndices[prevIdx]];
                if (prevVal != targetTime) {
                    break;
                }
                res = prevIdx;
            }
        }
        return sortedIndices[res];
	}

	/**
	 * Returns an entry whose time is the smallest not below the query, or -1 when every time is
	 * smaller. Both paths walk forward to the last of a run of equal times, because
	 * Arrays.binarySearch may land anywhere in such a run. Example: times {0,10,10,20} gives
	 * ceiling(10)=2, ceiling(15)=3 and ceiling(25)=-1.
	 */
	public final int ceilingIndex(long time) {
        if (this.times.length <= 0) {
            return -1;
        }
        boolean mono2 = this.monotonic;
        if (mono2) {
            int searchResult = Arrays.binarySearch(this.times, time);
            if (searchResult < 0) {
                int insertionPoint = ~searchResult;
                return insertionPoint < this.times.length ? insertionPoint : -1;
            }
            int curr = searchResult;
            while (true) {
                int next = curr + 1;
                if (next >= this.times.length || times[next] != time) {
                    return curr;
                }
                curr = next;
            }
        }
        
        int left = 0;
        int right = this.sortedIndices.length - 1;
        int res = -1;
        while (left <= right) {
            int mid = ColorResolver.midpoint(right, left, 2, left);
            if (this.times[this.sortedIndices[mid]] >= time) {
                res = mid;
                right = mid - 1;
            } else {
                left = mid + 1;
            }
        }
        if (res == -1) {
            return -1;
        }
        long targetTime = times[sortedIndices[res]];
        if (targetTime == time) {
            while (res < sortedIndices.length - 1) {
                int nextIdx = res + 1;
                long nextVal = times[sortedIndices[nextIdx]];
                if (nextVal != targetTime) {
                    break;
                }
                res = nextIdx;
            }
        }
        return sortedIndices[res];
	}
}
