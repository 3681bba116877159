/*
 * Passes page-selection and scroll-state events on to the outer text view's static access methods.
 */
package unnamed;

public class OuterCallbackAdapter extends MultiListener {
    public final BaseTextView outer;

    public OuterCallbackAdapter(BaseTextView outer) {
        super(outer, (byte) 3);
        this.outer = outer;
    }

    @Override
    public final void onPageSelected(int i) {
        BaseTextView.access$1001(outer, i);
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        BaseTextView.access$1101(outer, i);
    }
}
