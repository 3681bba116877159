package unnamed;

import java.util.ArrayList;

/** Cross-fades changed list items (SwitchRunnable kind 8 runs one batch). */
public class ChangeAnimator {
    public final ArrayList changeAnimations = new ArrayList();
    public final ArrayList changesLists = new ArrayList();
    public long changeDuration = 250L;

    /** A change's animation ended: its holder is no longer animating. */
    public void onChangeFinished(ChangeRecord change, boolean oldItem) {
        changeAnimations.remove(oldItem ? change.oldHolder : change.newHolder);
    }
}
