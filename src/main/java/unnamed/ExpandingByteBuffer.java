/*
 * Collects copied byte ranges in one array whose used prefix is tracked by length.
 */
package unnamed;

import java.util.Arrays;

/** Byte buffer that appends data while enabled, doubling the required capacity when it grows. */
public final class ExpandingByteBuffer {
  public static final byte[] START_CODE = {0, 0, 1};
  public int startOffset;
  public byte[] buffer;
  public int length;
  public boolean enabled;

  public final void write(byte[] source, int offset, int limit) {
    if (!this.enabled) {
      return;
    }
    // limit is an exclusive end, so readLength is limit minus offset; writes while disabled are
    // dropped.
    int readLength = limit - offset;
    byte[] byteArray = this.buffer;
    if (byteArray.length < this.length + readLength) {
      // The new size is twice the needed size: length 10 plus readLength 6 in a 12-byte array
      // gives 32.
      int newLength = this.length + readLength + (this.length + readLength);
      byteArray = Arrays.copyOf(byteArray, newLength);
      this.buffer = byteArray;
    }
    System.arraycopy(source, offset, byteArray, this.length, readLength);
    this.length += readLength;
  }
}
