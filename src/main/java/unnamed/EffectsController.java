package unnamed;

import java.util.ArrayList;

/** Fragment view changes of one container: those waiting and those running. */
public final class EffectsController {
    public final ArrayList pendingOperations = new ArrayList();
    public final ArrayList runningOperations = new ArrayList();
}
