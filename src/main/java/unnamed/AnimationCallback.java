package unnamed;

import android.view.View;

/** Told the state a view was put in before its animation starts. */
public interface AnimationCallback {
    void onAnimationState(View view, AnimationState state);
}
