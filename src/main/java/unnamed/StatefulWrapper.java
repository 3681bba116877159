/*
 * Wraps a drawable and always reports itself as stateful, so the view system forwards state
 * changes to it.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.appcompat.graphics.drawable.DrawableWrapper;

public final class StatefulWrapper extends DrawableWrapper {
    public StatefulWrapper(Drawable nTCipher) {
        super(nTCipher);
    }

    @Override
    public final boolean isStateful() {
        return true;
    }
}
