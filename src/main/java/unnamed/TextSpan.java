package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * A pool of byte buffers (kind 0: at most 4096 bytes kept), so reading response bodies does not
 * make a new buffer for each one. acquire gives a buffer at least as long as asked.
 */
public final class TextSpan {
    private static final Comparator<byte[]> BY_SIZE = (a, b) -> a.length - b.length;
    public final byte kind;
    private final List<byte[]> byLastUse = new LinkedList<>();
    private final List<byte[]> bySize = new ArrayList<>(64);
    private final int sizeLimit;
    private int currentSize;

    public TextSpan(byte kind) {
        this.kind = kind;
        this.sizeLimit = 4096;
    }

    public synchronized byte[] acquire(int length) {
        for (int i = 0; i < bySize.size(); i++) {
            byte[] buffer = bySize.get(i);
            if (buffer.length >= length) {
                currentSize -= buffer.length;
                bySize.remove(i);
                byLastUse.remove(buffer);
                return buffer;
            }
        }
        return new byte[length];
    }

    /** Takes a buffer back; null and buffers over the limit are dropped. */
    public synchronized void release(byte[] buffer) {
        if (buffer == null || buffer.length > sizeLimit) {
            return;
        }
        byLastUse.add(buffer);
        int position = Collections.binarySearch(bySize, buffer, BY_SIZE);
        if (position < 0) {
            position = -position - 1;
        }
        bySize.add(position, buffer);
        currentSize += buffer.length;
        while (currentSize > sizeLimit) {
            byte[] oldest = byLastUse.remove(0);
            bySize.remove(oldest);
            currentSize -= oldest.length;
        }
    }
}
