package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Settles a bottom sheet to a state, frame by frame (BottomSheetBehavior's settle runnable, whose
 * drag helper and state setter are not public there). TaskDispatcher kind 12 is one frame; pending
 * is true while a frame is posted.
 */
public final class SheetHolder {
    public final BottomSheetBehavior<?> behavior;
    public final View view;
    public final ViewDragHelper dragHelper;
    public int state;
    public boolean pending;

    public SheetHolder(BottomSheetBehavior<?> behavior, View view, ViewDragHelper dragHelper, int state) {
        this.behavior = behavior;
        this.view = view;
        this.dragHelper = dragHelper;
        this.state = state;
    }

    /** Posts the next frame toward state, unless one is already posted. */
    public void settle(int state) {
        this.state = state;
        if (!pending) {
            pending = true;
            ViewCompat.postOnAnimation(view, new TaskDispatcher(this, (byte) 12));
        }
    }
}
