/*
 * Wraps a platform ContentInfo and keeps no other state. Each getter passes the call straight to
 * it, with no conversion.
 */
package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/**
 * The platform's ContentInfo (API 31+) behind a ContentPayload.
 */
public final class PlatformContentInfo {
    /**
     * Every getter dereferences this, so it must not be null.
     */
    public final ContentInfo info;

    public PlatformContentInfo(ContentInfo info) {
        this.info = info;
    }

    public ClipData getClip() {
        return info.getClip();
    }

    public int getSource() {
        return info.getSource();
    }

    public int getFlags() {
        return info.getFlags();
    }

    public Uri getLinkUri() {
        return info.getLinkUri();
    }

    public Bundle getExtras() {
        return info.getExtras();
    }
}
