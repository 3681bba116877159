package unnamed;

import androidx.fragment.app.Fragment;

/** A fragment view change waiting to run: the fragment and the state its view ends in. */
public final class PendingOperation {
    public final Fragment fragment;
    public final int finalState;

    public PendingOperation(Fragment fragment, int finalState) {
        this.fragment = fragment;
        this.finalState = finalState;
    }
}
