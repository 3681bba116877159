package unnamed;

import android.widget.ListView;

/**
 * Scrolls a ScrollHost list while a touch is held near its edge (core's ListViewAutoScrollHelper,
 * whose animation state is private there). TaskDispatcher kind 7 is its per-frame step: recycler is
 * the list it scrolls, which is the host itself.
 */
public final class EdgeScroller {
    public final ScrollHost host;
    public final ListView recycler;
    public final ScrollState scrollState = new ScrollState();
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;

    public EdgeScroller(ScrollHost host) {
        this.host = host;
        this.recycler = host;
    }

    /** True while the ramp points somewhere the list can still scroll to. */
    public boolean shouldAnimate() {
        int direction = (int) Math.signum(scrollState.velocity);
        return direction != 0 && recycler.canScrollList(direction);
    }
}
