package unnamed;

/** The logging platform: where log sites and backends come from. */
public class Platform {
    public String getName() {
        return "java.util.logging";
    }
}
