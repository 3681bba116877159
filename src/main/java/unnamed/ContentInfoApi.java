/*
 * Wraps single calls on the platform ContentInfo.Builder in static methods, so other code can
 * build content info through one class: createBuilder makes the builder, then the setters change
 * that same builder in place.
 */
package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/**
 * Calls on the platform's ContentInfo.Builder (API 31+).
 */
public final class ContentInfoApi {
    /**
     * Only static helpers are offered, so no instance is ever made.
     */
    private ContentInfoApi() {
    }

    public static ContentInfo.Builder createBuilder(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }

    public static void setLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }

    public static void setFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }

    public static void setExtras(ContentInfo.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }
}
