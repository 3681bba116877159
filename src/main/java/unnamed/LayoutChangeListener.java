package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Clips a view to a rounded outline once it is laid out; the radius is at most half the view's
 * shorter side, so a square image becomes a circle.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int radius;

    public LayoutChangeListener(int radius) {
        this.radius = radius;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int width = right - left;
        int height = bottom - top;
        if (width <= 0 || height <= 0) {
            return;
        }
        final float r = Math.min(radius, Math.min(width, height) / 2f);
        v.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), r);
            }
        });
        v.setClipToOutline(true);
    }
}
