package unnamed;

/** A delivered config result and the holder of the listeners it goes to (ConfigLauncher kind 24). */
public final class ResultBundle {
    public final Object holder;

    public ResultBundle(ResultHolder holder) {
        this.holder = holder;
    }
}
