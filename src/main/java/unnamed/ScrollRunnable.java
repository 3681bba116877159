package unnamed;

import com.belromex.aeview.AEView;

/**
 * Retries AEView.scrollToOffset once the text view has a layout.
 */
public final class ScrollRunnable implements Runnable {
    public final AEView view;
    public final int offset;
    public final byte kind;

    public ScrollRunnable(AEView view, int offset, byte kind) {
        this.view = view;
        this.offset = offset;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Only retries while a layout exists now, so a view that never lays out does not loop.
        if (view.textView != null && view.textView.getLayout() != null) {
            view.scrollToOffset(offset);
        }
    }
}
