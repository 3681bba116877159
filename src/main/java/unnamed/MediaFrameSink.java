/*
 * Receives frame and message callbacks, with INSTANCE as the shared variant 0. onFrame and the two
 * private frame helpers have empty bodies, so a frame has no effect. onMessage throws a
 * NullPointerException on every call, because it throws null.
 */
package unnamed;

import android.media.MediaFormat;

public final class MediaFrameSink implements FrameListener, MessageTarget {
    public static final MediaFrameSink INSTANCE = new MediaFrameSink((byte) 0);
    public final byte variant;

    private final void dropFrame(long timestamp, long duration, TrackFormat frameType, MediaFormat format) {
    }

    private final void skipFrame(long timestamp, long duration, TrackFormat frameType, MediaFormat format) {
    }

    public MediaFrameSink(byte b) {
        this.variant = b;
    }

    @Override
    public final void onFrame(long timestamp, long duration, TrackFormat frameType, MediaFormat format) {
        byte variant = this.variant;
    }

    @Override
    public void onMessage(int type, Object message) {
        throw null;
    }
}
