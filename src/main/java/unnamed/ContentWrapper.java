package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holds an activity's content on a TV (BaseActivity.onPostCreate), inset from the screen edges
 * that TVs may cut off (overscan, 5% of each side).
 */
public final class ContentWrapper extends FrameLayout {

    public ContentWrapper(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final int padX = w / 20;
        final int padY = h / 20;
        setPadding(padX, padY, padX, padY);
    }
}
