package unnamed;

import android.content.Context;
import android.widget.ListView;

/**
 * A drop-down list that an EdgeScroller scrolls while a touch is held near its edge (appcompat's
 * DropDownListView, which is package-private there). pendingRunnable is the posted hover update:
 * TaskDispatcher kind 18 clears it and refreshes the drawable state.
 */
public class ScrollHost extends ListView {
    public Runnable pendingRunnable;

    public ScrollHost(Context context) {
        super(context);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
