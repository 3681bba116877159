package unnamed;

/**
 * What MainActivity keeps of a live session while it rebuilds its tabs.
 */
public final class TabSnapshot {
    public final String sessionId;
    public final String title;
    public final String command;
    public final long createdAt;
    public final String directory;

    public TabSnapshot(String sessionId, String title, String command, long createdAt, String directory) {
        this.sessionId = sessionId;
        this.title = title;
        this.command = command;
        this.createdAt = createdAt;
        this.directory = directory;
    }
}
