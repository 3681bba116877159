package unnamed;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Kind 1: drops a UTF-8 byte order mark (EF BB BF) at the start of the stream. The stream must
 * support mark/reset (a BufferedInputStream).
 */
public final class BomSkippingStream extends FilterInputStream {
    public final byte kind;
    private boolean checked;

    public BomSkippingStream(InputStream in, byte kind) {
        super(in.markSupported() ? in : new BufferedInputStream(in));
        this.kind = kind;
    }

    private void skipBom() throws IOException {
        if (checked) {
            return;
        }
        checked = true;
        in.mark(3);
        if (in.read() != 0xEF || in.read() != 0xBB || in.read() != 0xBF) {
            in.reset();
        }
    }

    @Override
    public int read() throws IOException {
        skipBom();
        return in.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        skipBom();
        return in.read(b, off, len);
    }
}
