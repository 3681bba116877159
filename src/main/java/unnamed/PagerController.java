package unnamed;

/** A pager's accessibility actions: pager is the ViewPager2 they move. */
public final class PagerController {
    public final Object pager;

    public PagerController(Object pager) {
        this.pager = pager;
    }
}
