package unnamed;

/** The class-wide logger: its backend (a BaseHolder named for the class) is the listener's activity slot. */
public final class LoggerHolder {
    public static final TabSelectListener LOGGER = new TabSelectListener(new BaseHolder("unnamed.LoggerHolder"), (byte) -1);

    private LoggerHolder() {
    }
}
