package unnamed;

import android.view.View;

/** Puts a view at an animation's start (translation and scale) and tells the callback. */
public final class TransitionHelper {
    private TransitionHelper() {
    }

    public static void animate(View view, AnimationState state, AnimationCallback callback) {
        view.setTranslationX(state.startX);
        view.setTranslationY(state.startY);
        view.setScaleX(state.scale);
        view.setScaleY(state.scale);
        if (callback != null) {
            callback.onAnimationState(view, state);
        }
    }
}
