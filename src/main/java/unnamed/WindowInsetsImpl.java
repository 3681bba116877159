/*
 * Adapts a platform WindowInsets. The consume methods pass the platform's consumed insets to
 * dt2.h, and isConsumed delegates to the platform. Stable insets are read from the platform once
 * and cached in a field that setStableInsets can replace.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsImpl extends BaseWindowInsetsImpl {
    public InsetsValues stableInsets = null;

    public WindowInsetsImpl(dt2 windowInsetsCompat, WindowInsets windowInsets) {
        super(windowInsetsCompat, windowInsets);
    }

    @Override
    public dt2 consumeStableInsetsCompat() {
        return dt2.h(platformInsets.consumeStableInsets(), null);
    }

    @Override
    public dt2 consumeSystemWindowInsetsCompat() {
        return dt2.h(platformInsets.consumeSystemWindowInsets(), null);
    }

    /**
     * Builds the left, top, right and bottom stable insets on first use and caches them; after
     * setStableInsets(null), the next call reads the platform values again.
     */
    @Override
    public final InsetsValues getStableInsets() {
        if (stableInsets == null) {
            WindowInsets ws = platformInsets;
            stableInsets = InsetsValues.of(
                    ws.getStableInsetLeft(),
                    ws.getStableInsetTop(),
                    ws.getStableInsetRight(),
                    ws.getStableInsetBottom());
        }
        return stableInsets;
    }

    @Override
    public boolean isConsumed() {
        return platformInsets.isConsumed();
    }

    @Override
    public void setStableInsets(InsetsValues stableInsets) {
        this.stableInsets = stableInsets;
    }
}
