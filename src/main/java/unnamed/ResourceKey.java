/*
 * Serves as a value key made of an id, two track formats and a width and height, compared field by
 * field. The constructor rejects an empty id, a null secondary format and a key where both width
 * and height are non-zero.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Objects;

public final class ResourceKey {
    public final String id;

    public final TrackFormat primary;

    public final TrackFormat secondary;

    public final int width;

    public final int height;

    public ResourceKey(String id, TrackFormat primary, TrackFormat secondary, int width, int height) {
        // At least one of width and height must be zero; for example, 1920 with 0 passes, while
        // 1920 with 1080 throws.
        Checks.checkArgument(width == 0 || height == 0);
        Checks.checkArgument(!TextUtils.isEmpty(id));
        this.id = id;
        this.primary = primary;
        Objects.requireNonNull(secondary);
        this.secondary = secondary;
        this.width = width;
        this.height = height;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ResourceKey.class != obj.getClass()) {
            return false;
        }
        ResourceKey resourceKey = (ResourceKey) obj;
        return this.width == resourceKey.width && this.height == resourceKey.height && this.id.equals(resourceKey.id) && this.primary.equals(resourceKey.primary) && this.secondary.equals(resourceKey.secondary);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Starts from 527, which is 17 × 31, and folds in each field times 31, using the same five
        // fields that equals compares.
        return ((((((((this.width + 527) * 31) + this.height) * 31) + this.id.hashCode()) * 31) + this.primary.hashCode()) * 31) + this.secondary.hashCode();
    }
}
