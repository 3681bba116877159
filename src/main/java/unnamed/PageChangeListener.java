package unnamed;

/** Told as a pager scrolls, settles and selects a page. */
public interface PageChangeListener {
    void onPageScrolled(int position, float offset);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
