/*
 * Passes each touch event to a listener shared by the whole process and set through the static
 * setter. It then sends the same event to the first child of its parent FrameLayout.
 */
package ru.cydatia.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class TouchListenerView extends LinearLayout {
    public static TouchListener listener;

    public static void setTouchEventListener(TouchListener l) {
        listener = l;
    }

    public TouchListenerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // With no listener set, the event is not consumed.
        if (listener == null) return false;
        try {
            listener.onTouch(ev);
            // If the parent is not a FrameLayout or has no child, an exception is thrown; it is
            // logged and the event is left unconsumed.
            FrameLayout layout = (FrameLayout) getParent();
            invalidate();
            layout.getChildAt(0).dispatchTouchEvent(ev);
            return true;
        } catch (Exception e) {
            Logger.logError("TouchListenerView: can't process event", e);
            return false;
        }
    }
}
