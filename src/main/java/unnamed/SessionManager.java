package unnamed;

/**
 * Either describes an object as "Name{value, value}" (values chained from tail), or holds a window
 * handle and the view shown in it (SwitchRunnable kind 27 removes the view).
 */
public final class SessionManager {
    public final String className;
    public final LinkedValue head = new LinkedValue((byte) 0, false);
    public Object tail = head;
    public Object handle;

    public SessionManager(String className) {
        this.className = className;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(className).append('{');
        String separator = "";
        for (LinkedValue entry = head.next; entry != null; entry = entry.next) {
            builder.append(separator).append(entry.value);
            separator = ", ";
        }
        return builder.append('}').toString();
    }
}
