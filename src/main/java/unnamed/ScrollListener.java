package unnamed;

import android.view.View;
import android.widget.ScrollView;

import com.belromex.aeview.AEView;

/**
 * Tells the text view of an AEView which part of it is visible while its ScrollView scrolls.
 */
public final class ScrollListener implements View.OnScrollChangeListener {
    public final AEView view;
    public final ScrollView scrollView;

    public ScrollListener(AEView view, ScrollView scrollView) {
        this.view = view;
        this.scrollView = scrollView;
    }

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (view.textView == null) {
            return;
        }
        view.textView.scrollY = scrollY;
        view.textView.visibleHeight = scrollView.getHeight();
    }
}
