package unnamed;

/** A cascading menu popup: while suppressed is set, a closing submenu does not close the popups around it. */
public final class MenuView {
    public boolean suppressed;
}
