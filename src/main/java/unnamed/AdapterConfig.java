package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A mediation config: its request id and the adapter class names it may use.
 */
public class AdapterConfig {
    public String requestId;
    public List adapterClassNames = new ArrayList<String>();
}
