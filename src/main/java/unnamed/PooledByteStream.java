/*
 * Uses pooled arrays as the stream's buffer. The first array comes from the pool at construction.
 * Each time the stream grows, a larger pooled array replaces the old one, which goes back to the
 * pool. close returns the last array.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * A byte output stream whose buffer comes from a pool and goes back to it on close.
 */
public final class PooledByteStream extends ByteArrayOutputStream {
    private final TextSpan pool;

    public PooledByteStream(TextSpan pool, int size) {
        this.pool = pool;
        // A size of at least 256 bytes means even a size of 0 or less gets a usable buffer.
        this.buf = pool.acquire(Math.max(size, 256));
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int length) {
        // Making room first means super.write never needs to grow the buffer itself, so the buffer
        // is always a pooled array.
        grow(count + length);
        super.write(buffer, offset, length);
    }

    @Override
    public synchronized void write(int oneByte) {
        grow(count + 1);
        super.write(oneByte);
    }

    private void grow(int needed) {
        if (needed > buf.length) {
            // The new size is double what is needed: needing 300 bytes with a 256-byte buffer
            // takes a 600-byte array.
            byte[] bigger = pool.acquire(needed * 2);
            System.arraycopy(buf, 0, bigger, 0, count);
            pool.release(buf);
            buf = bigger;
        }
    }

    @Override
    public void close() {
        pool.release(buf);
        buf = null;
    }
}
