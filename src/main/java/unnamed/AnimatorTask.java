package unnamed;

import android.animation.ValueAnimator;

/**
 * The show/hide fade of a fast scroller (recyclerview's FastScroller, package-private there).
 * animationState: 0 hidden, 1 fading in, 2 shown, 3 fading out. TaskDispatcher kind 19 starts
 * the fade out.
 */
public final class AnimatorTask {
    public final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
    public byte animationState;
}
