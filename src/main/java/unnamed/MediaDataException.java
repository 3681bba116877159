/*
 * Carries an IOException together with a one-byte type and a numeric code. fromIOException derives
 * the code from the exception's class or message, and returns the cleartext subclass for one
 * message pattern. Every constructor that takes a code rewrites 2000 to 2001 when the type is 1;
 * otherwise the code passes through unchanged.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

public class MediaDataException extends MediaIoException {
    public final byte errorCode;

    public MediaDataException(int code, int type, IOException cause) {
        super(cause, (code == 2000) ? ((type == 1) ? 2001 : 2000) : code);
        this.errorCode = (byte) type;
    }

    /**
     * The checks run in order, and SocketTimeoutException must come before InterruptedIOException
     * because it is a subclass. A lowercased message matching "cleartext…not permitted" gives
     * 2007, while a null or other message gives 2001. For example, a plain InterruptedIOException
     * gives 1004.
     */
    public static MediaDataException fromIOException(int type, IOException cause) {
        int errorCode;
        String msg = cause.getMessage();
        if (cause instanceof SocketTimeoutException) {
            errorCode = 2002;
        } else if (cause instanceof InterruptedIOException) {
            errorCode = 1004;
        } else if (msg == null || !CaseUtil.toLowerInvariant(msg).matches("cleartext.*not permitted.*")) {
            errorCode = 2001;
        } else {
            errorCode = 2007;
        }
        if (errorCode == 2007) {
            return new CleartextTrafficException("Cleartext HTTP traffic not permitted. See https://developer.android.com/guide/topics/media/issues/cleartext-not-permitted", cause, 2007, 1);
        } else {
            return new MediaDataException(errorCode, type, cause);
        }
    }

    public MediaDataException() {
        this.errorCode = (byte) 1;
    }

    public MediaDataException(String str, int errorCode, int errorType) {
        super(str, (errorCode == 2000) ? ((errorType == 1) ? 2001 : 2000) : errorCode);
        this.errorCode = (byte) errorType;
    }

    public MediaDataException(String str, IOException cause, int errorCode, int errorType) {
        super(str, cause, (errorCode == 2000) ? ((errorType == 1) ? 2001 : 2000) : errorCode);
        this.errorCode = (byte) errorType;
    }
}
