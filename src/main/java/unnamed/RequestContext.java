package unnamed;

/** What a RequestChannel builds its requests for (SwitchRunnable kind 26). */
public interface RequestContext {
}
