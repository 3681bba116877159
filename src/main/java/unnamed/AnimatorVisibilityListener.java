/*
 * Reports the progress of a show or hide animation back to its controller. On start, the view is
 * made visible through the controller's visibility handler, and the animator is recorded with
 * state 1. On end, the state and animator are cleared, and then GONE (when the flag is true) or
 * INVISIBLE is applied. A cancelled run skips that final visibility step.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class AnimatorVisibilityListener
        extends AnimatorListenerAdapter {
    public final AnimatedViewController owner;
    public final boolean visible;
    public boolean cancelled;

    public AnimatorVisibilityListener(AnimatedViewController owner, boolean visible) {
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // Android calls onAnimationEnd after a cancel, so this flag lets that end callback skip
        // applying the final visibility.
        cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        owner.animState = 0;
        owner.currentAnimator = null;
        if (cancelled) {
            return;
        }
        owner.visibilityHandler.applyVisibility((visible ? View.GONE : View.INVISIBLE), visible);
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        owner.visibilityHandler.applyVisibility(View.VISIBLE, visible);
        owner.animState = 1;
        owner.currentAnimator = animation;
        // Reset so that a listener reused for a later run is not left marked as cancelled from an
        // earlier one.
        cancelled = false;
    }
}
