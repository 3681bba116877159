/*
 * Feeds a byte range, by position and count, into several message digests and reports the total
 * length.
 */
package unnamed;

import java.io.IOException;
import java.security.MessageDigest;

public interface DigestUpdater
{
    void update(MessageDigest[] digestList, long position, int count) throws IOException;

    long getLength();
}
