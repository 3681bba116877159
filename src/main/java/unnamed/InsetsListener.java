package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Kind 1 (ActivityUtils.setupStatusBar): the window draws behind the system bars, so the root
 * view is padded by the bars and the keyboard, and the optional status bar background view is
 * sized to the status bar.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final View statusBar;
    public final byte kind;

    public InsetsListener(View statusBar, byte kind) {
        this.statusBar = statusBar;
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        final Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime());
        if (statusBar != null) {
            final ViewGroup.LayoutParams params = statusBar.getLayoutParams();
            params.height = bars.top;
            statusBar.setLayoutParams(params);
            view.setPadding(bars.left, 0, bars.right, bars.bottom);
        } else {
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        }
        return WindowInsetsCompat.CONSUMED;
    }
}
