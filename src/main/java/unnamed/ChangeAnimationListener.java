/*
 * Cleans up after one side of a changed list item's animation: detaches itself, puts the view back
 * to full alpha and no translation so a reused view shows normally, then tells the ChangeAnimator
 * which holder finished, which drops it from changeAnimations.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

/** Ends one side of a change animation: kind 0 the old item, kind 1 the new one. */
public final class ChangeAnimationListener extends AnimatorListenerAdapter {
    public final ChangeAnimator animator;
    public final ChangeRecord change;
    public final ViewPropertyAnimator animation;
    public final View view;
    public final byte kind;

    public ChangeAnimationListener(ChangeAnimator animator, ChangeRecord change, ViewPropertyAnimator animation, View view, byte kind) {
        this.animator = animator;
        this.change = change;
        this.animation = animation;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator a) {
        // Clearing the listener stops it firing again if this ViewPropertyAnimator runs a later
        // animation on the same view.
        animation.setListener(null);
        view.setAlpha(1.0f);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
        animator.onChangeFinished(change, kind == 0);
    }
}
