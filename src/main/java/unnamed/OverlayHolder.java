/*
 * Builds a hidden, non-drawing overlay view for a root ViewGroup and wires insets and scroll
 * listeners to it. It then inserts the overlay into the root either at once or when a child's
 * attach state changes.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class OverlayHolder {
  public InsetsValues currentState;
  public InsetsValues pendingState;
  public int backgroundColor;
  public final ArrayList items;
  public final OverlayView overlayView;

  public OverlayHolder(ViewGroup root) {
    this.items = new ArrayList();
    this.currentState = InsetsValues.EMPTY;
    this.pendingState = InsetsValues.EMPTY;
    Drawable bg = root.getBackground();
    // Only a plain color background is captured; any other drawable, or none, gives 0.
    this.backgroundColor = bg instanceof ColorDrawable ? ((ColorDrawable) bg).getColor() : 0;
    OverlayView overlay = new OverlayView(this, root.getContext(), root);
    this.overlayView = overlay;
    overlay.setVisibility(View.GONE);
    overlay.setWillNotDraw(true);
    InsetsListener insetsListener = new InsetsListener(this, (byte) 15);
    WeakHashMap views = ViewRegistry.views;
    bo2.c(overlay, insetsListener);
    ViewListenerHelper.attach(overlay, new OverlayScrollListener(this));
    // Last child whose attach state differs from the root's, or null if there is none.
    View attachTarget = null;
    // Scans from the last child, so the latest child whose attach state differs from the root's is
    // chosen.
    for (int i = root.getChildCount() - 1; i >= 0; i--) {
      View child = root.getChildAt(i);
      if (child.isAttachedToWindow() != root.isAttachedToWindow()) {
        attachTarget = child;
        break;
      }
    }
    if (attachTarget == null) {
      // Index 0 puts the overlay first in drawing order, beneath the existing children.
      root.addView(overlay, 0);
    } else {
      // Insertion waits for this child's attach state to change, through OverlayAttachListener.
      attachTarget.addOnAttachStateChangeListener(new OverlayAttachListener(root, overlay));
    }
  }
}
