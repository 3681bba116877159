package unnamed;

/** One mediation adapter to load: its name, the source it serves, and the key its reports go under. */
public final class AdapterLoader {
    public final String name;
    public final String sourceName;
    public final String reportKey;

    public AdapterLoader(String name, String sourceName, String reportKey) {
        this.name = name;
        this.sourceName = sourceName;
        this.reportKey = reportKey;
    }
}
