package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects a ping's parameters. Nothing is sent from this build: send only logs the ping.
 */
public class PingBuilder {
    public final Map<String, String> params = new LinkedHashMap<>();

    public PingBuilder put(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PingBuilder withConfig(AdapterConfig config) {
        if (config != null && config.requestId != null) {
            params.put("request_id", config.requestId);
        }
        return this;
    }

    public void send() {
        AdLog.debug("Ping: " + params);
    }
}
