package unnamed;

/**
 * One row of MainActivity's tab list: the session it shows, its title and its number
 * ("Terminal #n").
 */
public final class TabItem {
    public final String sessionId;
    public String title;
    public int tabNumber;

    public TabItem(String sessionId, String title) {
        this.sessionId = sessionId;
        this.title = title;
    }
}
