package unnamed;

import android.net.Uri;
import android.os.Bundle;

/**
 * Builds the content a view receives (a paste or drop): AndroidX's ContentInfoCompat builder
 * over the platform's ContentInfo.Builder.
 */
public interface ContentInfoBuilder {
    ContentPayload build();

    void setImageUri(Uri uri);

    void setFlags(int flags);

    void setExtras(Bundle extras);
}
