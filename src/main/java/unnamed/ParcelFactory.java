package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

/** Builds the Message a ResultEvent is sent to a service in. */
public final class ParcelFactory {
    private ParcelFactory() {
    }

    /** The event's code and a copy of its data, with the sending package added. */
    public static Message create(Context context, ResultEvent event) {
        Message message = Message.obtain(null, event.what);
        Bundle data = event.data != null ? new Bundle(event.data) : new Bundle();
        data.putString("package", context.getPackageName());
        message.setData(data);
        return message;
    }
}
