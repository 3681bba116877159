/*
 * Acts when accessibility touch exploration is switched on, casting the stored ScrollBehavior by
 * kind. Kind 0 casts it to HideBottomViewOnScrollBehavior and calls its v with the view; any other
 * kind casts it to HideViewOnScrollBehavior and calls its w. Either call happens only while the
 * behavior's j equals 1, and switching exploration off does nothing.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
	public final byte kind;
	public final ScrollBehavior behavior;
	public final View view;

	public TouchExplorationListener(ScrollBehavior behavior, View view, byte kind) {
		this.kind = kind;
		this.behavior = behavior;
		this.view = view;
	}

	@Override
	public final void onTouchExplorationStateChanged(boolean isTouchExplorationEnabled) {
		switch (this.kind) {
			default: {
				HideViewOnScrollBehavior hVSB = (HideViewOnScrollBehavior) this.behavior;

				if (isTouchExplorationEnabled && hVSB.j == 1) {
					hVSB.w(this.view);
				}

				break;
			}
			case 0: {
				HideBottomViewOnScrollBehavior hBVOSB = (HideBottomViewOnScrollBehavior) this.behavior;

				if (isTouchExplorationEnabled && hBVOSB.j == 1) {
					hBVOSB.v(this.view);
				}

				break;
			}
		}
	}
}
