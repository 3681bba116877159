/*
 * Runtime exception whose message appends the parcel's data position and size, e.g. "Bad read
 * Parcel: pos=8 size=64".
 */
package unnamed;

import android.os.Parcel;

public final class ParcelException extends RuntimeException {
    public ParcelException(String message, Parcel p) {
        super(buildMessage(message, p));
    }

    private static String buildMessage(String msg, Parcel p) {
        int pos = p.dataPosition();
        int size = p.dataSize();
        // The 13 and 6 are the lengths of " Parcel: pos=" and " size=".
        return (new StringBuilder(msg.length() + 13 + String.valueOf(pos).length() + 6 + String.valueOf(size).length()))
                .append(msg).append(" Parcel: pos=").append(pos).append(" size=").append(size)
                .toString();
    }
}
