/*
 * Collects the fields of one adapter load into an insertion-ordered map.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Builds the report of one adapter's load. */
public final class ReportBuilder {
    public Map build(AdapterConfig config, AdapterLoader loader, boolean success, String message, String detail, String adapterName, Object extra, Object error) {
        Map report = new LinkedHashMap();
        // A null config still yields a report, with a null request entry; loader is dereferenced,
        // so it must not be null.
        report.put("request", config != null ? config.requestId : null);
        report.put("source", loader.sourceName);
        report.put("success", success);
        report.put("message", message);
        report.put("detail", detail);
        report.put("adapter", adapterName);
        return report;
    }
}
