package unnamed;

import android.view.View;
import android.widget.ScrollView;

import com.belromex.aeview.AEView;

/**
 * Tells the text view of an AEView which part of it is visible while its ScrollView scrolls.
 * For a TerminalFragment's output: auto-scroll stays on only while the output is at its end, and
 * the scroll-to-end button shows otherwise (checked again once the scroll settles).
 */
public final class ScrollListener implements View.OnScrollChangeListener {
    public final AEView view;
    public final ScrollView scrollView;

    public final TerminalFragment fragment;

    public ScrollListener(AEView view, ScrollView scrollView) {
        this.view = view;
        this.scrollView = scrollView;
        this.fragment = null;
    }

    public ScrollListener(TerminalFragment fragment) {
        this.view = null;
        this.scrollView = null;
        this.fragment = fragment;
    }

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (fragment != null) {
            fragment.autoScroll = DelayedAction.isAtEnd(fragment);
            fragment.updateScrollButton();
            v.removeCallbacks(fragment.scrollRunnable);
            v.postDelayed(fragment.scrollRunnable, 300L);
            return;
        }
        if (view.textView == null) {
            return;
        }
        view.textView.scrollY = scrollY;
        view.textView.visibleHeight = scrollView.getHeight();
    }
}
