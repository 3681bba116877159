package unnamed;

import java.io.IOException;
import java.io.Writer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes values as JSON to writer: maps and beans as objects, collections and arrays as arrays.
 */
public final class JsonOutput {
    public final Writer writer;
    private final boolean serializeNulls;
    private final boolean htmlSafe;
    private final boolean prettyPrinting;
    private final boolean lenient;
    private boolean written;

    public JsonOutput(Writer writer, boolean serializeNulls, boolean htmlSafe, boolean prettyPrinting, boolean lenient) {
        this.writer = writer;
        this.serializeNulls = serializeNulls;
        this.htmlSafe = htmlSafe;
        this.prettyPrinting = prettyPrinting;
        this.lenient = lenient;
    }

    public void write(Object value) throws IOException {
        if (written && !lenient) {
            throw new IOException("JSON must have only one top-level value.");
        }
        written = true;
        Object wrapped = value == null ? JSONObject.NULL : JSONObject.wrap(value);
        String text;
        try {
            if (wrapped instanceof JSONObject) {
                JSONObject object = (JSONObject) wrapped;
                if (!serializeNulls) {
                    java.util.Iterator<String> keys = object.keys();
                    java.util.List<String> nullKeys = new java.util.ArrayList<>();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        if (object.isNull(key)) {
                            nullKeys.add(key);
                        }
                    }
                    for (String key : nullKeys) {
                        object.remove(key);
                    }
                }
                text = prettyPrinting ? object.toString(2) : object.toString();
            } else if (wrapped instanceof JSONArray) {
                text = prettyPrinting ? ((JSONArray) wrapped).toString(2) : wrapped.toString();
            } else if (wrapped instanceof String) {
                text = JSONObject.quote((String) wrapped);
            } else {
                text = String.valueOf(wrapped);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        if (htmlSafe) {
            text = text.replace("<", "\\u003c").replace(">", "\\u003e").replace("&", "\\u0026").replace("=", "\\u003d").replace("'", "\\u0027");
        }
        writer.write(text);
    }

    /** Checks that a value was written. */
    public void finish() throws IOException {
        if (!written) {
            throw new IOException("Incomplete document");
        }
    }
}
