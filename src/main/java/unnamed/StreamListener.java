/*
 * Callbacks for a media stream: writing frames, reporting packet buffer sizes, and durations.
 */
package unnamed;

import java.io.IOException;

public interface StreamListener {
    /**
     * May throw IOException; the boolean result is left to the implementation.
     */
    boolean writeFrame(StreamFrame frame, long presentationTimeUs) throws IOException;

    void onPacket(int bufferSize, long presentationTimeUs);

    void onDuration(long presentationTimeUs);
}
