package unnamed;

/**
 * Holds the ScrollController whose flags TaskDispatcher kind 0 clears.
 */
public final class ScrollHolder {
    public final ScrollController controller;

    public ScrollHolder(ScrollController controller) {
        this.controller = controller;
    }
}
