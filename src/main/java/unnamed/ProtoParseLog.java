package unnamed;

import android.util.Log;

/**
 * Reports of malformed protobuf input. The decoders log the message and return 0 (see
 * Util.readLengthPrefix).
 */
public final class ProtoParseLog {
    private static final String TAG = "ProtoDecode";

    private ProtoParseLog() {
    }

    public static void parseError(String message) {
        Log.e(TAG, message);
    }
}
