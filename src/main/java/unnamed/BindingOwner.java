package unnamed;

/** Holds the value its BindingItems are given when ConfigLauncher kind 8 runs. */
public class BindingOwner {
    public volatile Object currentValue;
}
