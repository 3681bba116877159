package unnamed;

/** Remote configuration values, read once fetched. */
public interface ConfigValues {
    boolean getBoolean(String key);
}
