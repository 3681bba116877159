/*
 * Adapts a plain byte array to the array coding scheme of ct1. d gives the array length and j
 * gives an empty array. g wraps an existing array in an or buffer whose count starts at the array
 * length. f reads one byte through tz.m and appends it to such a buffer, and k writes the first n
 * bytes out through uz.r.
 */
package unnamed;

public final class ByteArrayCoder extends ct1 {

    public static final ByteArrayCoder INSTANCE;

    public ByteArrayCoder(final g61 g61) {
        super(g61);
    }

    @Override
    public final int d(final Object arr) {
        final byte[] bArr = (byte[]) arr;
        bArr.getClass();
        return bArr.length;
    }

    @Override
    public final void f(final tz tz, final int n, final Object o) {
        final or or = (or) o;
        or.getClass();
        final byte m = tz.m(b, n);
        at1.c(or);
        // Stores at the current count b and then advances it, so successive calls fill the buffer
        // in order.
        or.a[or.b++] = m;
    }

    @Override
    public final Object g(final Object o) {
        final byte[] a = (byte[]) o;
        a.getClass();
        final or or = new or();
        or.a = a;
        // Starting the count at the array length makes later appends from f land after the
        // existing bytes.
        or.b = a.length;
        or.b(10);
        return or;
    }

    @Override
    public final Object j() {
        return new byte[0];
    }

    @Override
    public final void k(final uz fieldWriter, final Object arr, final int n) {
        final byte[] bArr = (byte[]) arr;
        fieldWriter.getClass();
        bArr.getClass();
        int i = 0;
        // An n larger than the array length throws ArrayIndexOutOfBoundsException at bArr[i].
        while (i < n) {
            fieldWriter.r(b, i, bArr[i]);
            ++i;
        }
    }

    static {
        INSTANCE = new ByteArrayCoder(rr.a);
    }
}
