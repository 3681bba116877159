/*
 * Single-method interface that turns a JSONObject into an arbitrary result object.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonParser {
    Object parse(JSONObject json);
}
